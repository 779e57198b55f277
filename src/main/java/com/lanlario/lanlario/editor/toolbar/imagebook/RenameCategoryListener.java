/*
 * Applies a category rename from the input dialog. An empty or already used name shows an inline
 * message and leaves the dialog open. A free name updates both the category and its tab, saves,
 * and closes the dialog.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

public final class RenameCategoryListener implements View.OnClickListener {
    public final ImageBookView bookView;
    public final EditText input;
    public final TextView message;
    public final ImageBookCategory category;
    public final AlertDialog dialog;

    public RenameCategoryListener(
            ImageBookView bookView,
            EditText input,
            TextView message,
            ImageBookCategory category,
            AlertDialog dialog) {
        this.bookView = bookView;
        this.input = input;
        this.message = message;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ImageBookView bookView = this.bookView;
        String name = this.input.getText().toString();
        int defaultIndex = ImageBookView.DEFAULT_INDEX;

        if (name.length() < 1) {
            this.message.setText("Please enter a new name");
            this.message.setVisibility(View.VISIBLE);
        } else if (bookView.isNameAvailable(name)) {
            ImageBookCategory category = this.category;
            // The tab is looked up by the old name, which is read before setName changes it; the
            // tab's text still shows the old name until setText below.
            TabLayout.Tab tab = this.bookView.findTab(category.getName());

            category.setName(name);
            tab.setText(name);
            // The save happens only after both the category and its tab carry the new name.
            bookView.saver.saveData();
            dialog.dismiss();
        } else {
            this.message.setText("Name already exists");
            this.message.setVisibility(View.VISIBLE);
        }
    }
}
