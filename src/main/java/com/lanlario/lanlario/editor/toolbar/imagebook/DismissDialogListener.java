/*
 * Dismisses the given dialog when clicked.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final int mode;

    public DismissDialogListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        AppCompatDialog dialog = this.dialog;

        // Mode 0 and every other value both end in dismiss(), so the outcome is the same for any
        // mode.
        switch (mode) {
            case 0:
                int defaultIndex = ImageBookView.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
