/*
 * Closes its AlertDialog when the clicked view is pressed. mode is stored and switched on, but as
 * the code stands every mode dismisses the dialog the same way.
 */
package editor.tools;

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
    public final void onClick(View view) {
        final int mode = this.mode;
        AppCompatDialog dialog = this.dialog;

        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
	}

}
