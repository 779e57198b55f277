/*
 * Confirms the new-category dialog by validating the typed name. An empty or already used name
 * shows an inline message and keeps the dialog open. Otherwise an empty category is created,
 * selected and saved through addCategory before the dialog closes.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class NewCategoryConfirmListener implements View.OnClickListener {
    public final ImageBookView bookView;
    public final EditText input;
    public final TextView message;
    public final AlertDialog dialog;

    public NewCategoryConfirmListener(
            ImageBookView bookView,
            EditText input,
            TextView message,
            AlertDialog dialog) {
        this.bookView = bookView;
        this.input = input;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ImageBookView bookView = this.bookView;
        String name = this.input.getText().toString();
        int DEFAULT_INDEX = ImageBookView.DEFAULT_INDEX;

        // The empty check runs first, and the text is used as typed with no trimming, so " Trees"
        // and "Trees" count as different names.
        if (name.length() < 1) {
            this.message.setText("Please enter a name");
            this.message.setVisibility(View.VISIBLE);
        } else if (!bookView.isNameAvailable(name)) {
            this.message.setText("Name already exists");
            this.message.setVisibility(View.VISIBLE);
        } else {
            // The dialog closes only after the category has been added.
            bookView.addCategory(name, new ArrayList<>());
            dialog.dismiss();
        }
    }
}
