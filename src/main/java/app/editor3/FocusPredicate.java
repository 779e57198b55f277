/*
 * Listener that, when given true, moves the editor view clear of the keyboard around the
 * activity's focused view, and in every case answers whether the tab is still its activity's
 * current configuration.
 */
package app.editor3;

import android.view.View;

import app.action.BaseScreen;
import app.editor.EditorTab;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;

import app.util.listeners.BooleanListener;

public final class FocusPredicate implements BooleanListener {
    public final EditorView editorView;
    public final CoreActivity activity;
    public final EditorTab pageObject;

    @Override
    public final boolean invoke(Object obj) {
        EditorView this2 = editorView;

        // The argument is unboxed, so it must be a non-null Boolean; false skips the keyboard step
        // but still returns the check.
        if (((Boolean) obj).booleanValue()) {
            CoreActivity activity1 = this.activity;
            View currentFocus = activity1.getCurrentFocus();
            // With nothing focused there is no view to keep visible.
            if (currentFocus != null) {
                this2.avoidKeyboard(currentFocus);
            }
        }
        BaseScreen screen = this.pageObject;
        return screen.activity2.currentConfiguration == screen;
    }

    public FocusPredicate(EditorView editorView, CoreActivity coreActivity, EditorTab editorTab) {
        this.editorView = editorView;
        this.activity = coreActivity;
        this.pageObject = editorTab;
    }
}
