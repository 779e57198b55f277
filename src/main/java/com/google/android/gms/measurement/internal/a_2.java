/*
 * Scores how well a window size suits the scroll layout, for comparison with the scores of other
 * layouts.
 */
package com.google.android.gms.measurement.internal;

import app.editor.EditorTab;

import editor.bar.EditorBarFactories;

/**
 * Score of the editor's ContextScrollLayout (one scrolling row of bars, the context bar below):
 * only with scrollbars allowed, preferred on narrow, tall windows where the other layouts do not
 * fit.
 */
public final class a_2 implements EditorBarFactories.SizeCalculator {

    @Override
    public int combine(int width, int height) {
        if (!(Boolean) EditorTab.ALLOW_SCROLLBARS.get()) {
            // MIN_VALUE is the lowest int, so this layout loses to any other score while
            // scrollbars are off.
            return Integer.MIN_VALUE;
        }
        // For example, 600 by 1000 gives 0.6, which is below 0.75, so the score is 1. 1000 by 600
        // gives 0.
        return ((float) width / height) < 0.75f ? 1 : 0;
    }
}
