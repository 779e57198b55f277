/*
 * Unfixes text widths in one undoable step. populate walks the selected texts and, for each one in
 * fixed-width mode, keeps a Bounds built from its transform and then switches it out of that mode.
 * It then resets the toolbar and records a single UnfixTextWidthAction on the current page holding
 * all the pairs. The class also hosts the static interpolation helper a.
 */
package com.google.firebase.crashlytics.internal.send;

import android.util.Pair;

import androidx.annotation.NonNull;

import app.core.Bounds;
import app.document.Page;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;
import app.toolbar.UnfixWidthProperty;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.ArrayList;

/**
 * The app's own class under a shrunk name. As an item initializer it is the "Unfix width" action:
 * every fixed-width text of the selection leaves fixed-width mode, undoably. Its static a is a
 * linear interpolation.
 */
public final class a_2 implements ToolbarEntry.ItemInitializer {

    /** (p - q) * t + r: with r = q, the point t of the way from q to p. */
    public static float a(float p, float q, float t, float r) {
        // For example, a(10, 2, 0.5, 2) = (10 - 2) * 0.5 + 2 = 6, halfway from 2 to 10.
        return (p - q) * t + r;
    }

    @Override
    public final void populate(@NonNull PropertyContext environment, @NonNull ArrayList texts) {
        ArrayList<Pair<ImfTextObject, Bounds>> pairs = new ArrayList<>();
        for (ImfTextObject text : (ArrayList<ImfTextObject>) texts) {
            // Flag 0 is fixed-width mode; the bounds are kept so undo can put them back.
            if (text.alignmentFlag.character != 0) continue;
            // The bounds are captured before setFixedWidthMode runs, so they describe the
            // fixed-width state.
            pairs.add(new Pair<>(text, new Bounds(text.transform.transform)));
            text.setFixedWidthMode(false);
        }

        environment.onReset();

        EditorView editorView = environment.view;
        Page page = editorView.getPage();
        // The action is recorded even when no text was fixed, in which case it holds an empty
        // list.
        editorView.recordAction(new UnfixWidthProperty.UnfixTextWidthAction(editorView, page, pairs));
    }
}
