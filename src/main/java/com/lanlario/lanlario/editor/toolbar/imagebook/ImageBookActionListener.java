/*
 * A click listener whose mode picks both the action and the type the target is cast to. Mode 1
 * opens a user-report dialog from StartPageItems, mode 0 dismisses an AlertDialog, and any other
 * mode moves a FolderBrowserPanel up one folder.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;


import app.export.ui.StartPageItems;

import app.files.browser.FolderBrowserPanel;

import ui.FeedbackSendListener;

public final class ImageBookActionListener implements View.OnClickListener {

    public final Object target;
    /**
     * Selects the switch branch; a target of the wrong type for its mode fails with
     * ClassCastException on click.
     */
    public final int mode;
    public ImageBookActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 1 -> {
                StartPageItems items = (StartPageItems) target;
                CoreActivity activity = items.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog's views come from a layout inflated through the activity, so the
                // three lookups depend on those ids being in user_report_dialog.
                final View view = activity.inflateView(R.layout.user_report_dialog);
                final EditText editText = (EditText) view.findViewById(R.id.user_report_dialog_message_input);
                final Button cancelButton = (Button) view.findViewById(R.id.user_report_dialog_cancel_button);
                final Button okButton = (Button) view.findViewById(R.id.user_report_dialog_ok_button);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                cancelButton.setOnClickListener(new DismissDialogListener(dialog, 1));
                // The send listener gets the text field, the dialog and the activity, so it can
                // read the message and close the dialog itself.
                okButton.setOnClickListener(new FeedbackSendListener(editText, dialog, activity));
                dialog.show();
            }
            case 0 -> ((AlertDialog) target).dismiss();
            // Reached for every mode other than 0 and 1.
            default -> ((FolderBrowserPanel) target).navigateUp();
        }
    }
}
