/*
 * For kind 1 the target must be an EditorToolbarBase, and a tap asks its activity to navigate to
 * the destination named "Pages".
 */
package actions;

import android.view.View;

import editor.bar.EditorToolbarBase;

/**
 * Click listener with a target and a kind. Kind 1: the editor bar's "Pages manager" button, which
 * opens the page grid.
 */
public final class PagesClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public PagesClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Other kinds ignore the click without touching the target.
        switch (kind) {
            case 1:
                ((EditorToolbarBase) target).activity.navigate("Pages");
                break;
        }
    }
}
