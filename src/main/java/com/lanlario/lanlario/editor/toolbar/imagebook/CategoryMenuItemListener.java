/*
 * Acts on the popup menu of a category tab by dispatching on the clicked item's title. Rename
 * opens an input dialog whose OK button goes to RenameCategoryListener. Delete asks for
 * confirmation before CategoryDeleteListener runs. Add folder launches the system folder picker,
 * with FolderImportResultListener handling the result, and Add image picks one image for
 * ImageImportCallback. Every handler receives the view and category this listener was built with.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;

import com.lanlario.lanlario.R;

public final class CategoryMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ImageBookView bookView;
    public final ImageBookCategory category;

    public CategoryMenuItemListener(ImageBookView bookView, ImageBookCategory category) {
        this.bookView = bookView;
        this.category = category;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ImageBookCategory category = this.category;
        int defaultIndex = ImageBookView.DEFAULT_INDEX;
        ImageBookView bookView = this.bookView;
        String itemTitle = item.getTitle().toString();

        boolean b = true;
        // Titles must match the strings added in ImageBookView.onTabReselected exactly; any other
        // title falls to the default branch.
        switch (itemTitle) {
            case "Rename": {
                AlertDialog.Builder builder = new AlertDialog.Builder(bookView.activity);
                View view = bookView.host.inflateView(R.layout.input_dialog, null, true);

                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("Enter a new category name");

                EditText input = view.findViewById(R.id.input_text);
                TextView message = view.findViewById(R.id.input_message_text);

                builder.setView(view);

                // The dialog is created before the buttons are wired because both button listeners
                // are given it to dismiss.
                AlertDialog dialog = builder.create();

                view.findViewById(R.id.input_ok_button).setOnClickListener(
                        new RenameCategoryListener(bookView, input, message, category, dialog));

                view.findViewById(R.id.input_cancel_button).setOnClickListener(
                        new ImageBookActionListener(dialog, 0));

                dialog.show();
                break;
            }
            case "Delete": {
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(bookView.activity);
                deleteBuilder.setTitle("Are you sure?");
                deleteBuilder.setPositiveButton("Yes", new CategoryDeleteListener(
                        bookView, category));
                deleteBuilder.setNegativeButton("No", new DismissDialogListener2());
                deleteBuilder.show();
                break;
            }
            case "Add folder": {
                // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder, and the result comes back
                // under request code 348.
                Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                bookView.host.activity.startActivityWithCallback(it, 348,
                        new FolderImportResultListener(bookView, category));
                break;
            }
            case "Add image":
                bookView.host.activity.selectFile(new ImageImportCallback(bookView, category), "image/*");
                break;
            default:
                AppLog.logError("Unrecognised menu item.");
                // Returning false reports the click as not handled.
                b = false;
                break;
        }

        return b;
    }
}
