/*
 * Click handler that closes one dialog and then shows another, as used to return from the colour
 * picker to the dialog it replaced.
 */
package app.editor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogSwitchListener implements View.OnClickListener{
    
    public final AlertDialog dialog;
    public final AlertDialog otherDialog;
    
    public DialogSwitchListener(AlertDialog dialog, AlertDialog otherDialog){
        this.dialog = dialog;
        this.otherDialog = otherDialog;
    }
    
    @Override
    public final void onClick(View view){
        dialog.dismiss();
        otherDialog.show();
    }
}
