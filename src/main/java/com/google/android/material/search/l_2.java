/*
 * A click listener keyed by kind. Kind 1 steps the editor tab's page-change history back one step,
 * and kind 2 dismisses an AlertDialog target.
 */
package com.google.android.material.search;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.editor.EditorTab;

/**
 * A click listener of the app (shrunk name). Kind 1: the editor's page-change undo button steps
 * back one page change (the redo is ClickDispatcher kind 1). Kind 2: a dialog's Cancel button.
 */
public final class l_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void onClick(View view) {
        switch(kind) {
            case 1:
                EditorTab tab = (EditorTab) target;
                // The page change made by the undo is not recorded as a new one.
                tab.layoutPending = true;
                tab.history.undo();
                // The flag is cleared once undo returns, so later page changes are recorded again.
                tab.layoutPending = false;
                return;
            case 2:
                ((AlertDialog) target).dismiss();
                return;
        }
    }
}
