/*
 * Click listener whose action is chosen by kind. Kind 0 deletes the selected pages of a
 * PagesEditor, 1 runs a VoidCallback, and any other value dismisses an AlertDialog.
 */
package app.editor2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.callback.VoidCallback;

public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TaggedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target is cast to the type that kind requires, so target and kind must be passed as a
     * matching pair. PagesEditor's delete button uses kind 0.
     */
    @Override public final void onClick(View v) {
        switch(kind) {
            case 0: ((PagesEditor) target).deleteSelected(); return;
            case 1: ((VoidCallback) target).call(); return;
            default: ((AlertDialog) target).dismiss(); return;
        }
    }
}
