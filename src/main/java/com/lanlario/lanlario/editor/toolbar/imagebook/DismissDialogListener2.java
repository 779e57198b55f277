/*
 * A dialog button listener that only dismisses its dialog, whatever button fired it.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    public DismissDialogListener2() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
