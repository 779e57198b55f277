/*
 * For kind 1 the target must be an EditorToolbarBase. Its activity then pops back to, or opens,
 * whatever screen the bar's editor reports as its previous one.
 */
package actions;

import android.view.View;

import editor.bar.EditorToolbarBase;

/**
 * Click listener with a target and a kind. Kind 1: the editor bar's Back button, which returns to
 * the screen the editor was opened from.
 */
public final class BackClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public BackClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 1 ignores the click, and the target is cast only inside the matching
        // case.
        switch (kind) {
            case 1: {
                EditorToolbarBase bar = (EditorToolbarBase) target;
                bar.activity.popOrOpen(bar.editorView.editor.getPreviousScreen());
                break;
            }
        }
    }
}
