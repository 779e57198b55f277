/*
 * A click listener whose kind selects the action. Kind 1 builds a go-to-page dialog from
 * input_dialog: it reads the open file's page count, puts the valid range in the title, and asks
 * for number input. It then hands the input, the count, the error view and the dialog to
 * GoToPageListener, and Cancel uses l_2 kind 2 to dismiss. Kind 2 calls a VoidCallback target.
 */
package com.google.android.material.search;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.editor.EditorTab;
import app.editor.GoToPageListener;
import app.util.callback.VoidCallback;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import imf.file.ImfFile;

/**
 * A click listener of the app (shrunk name). Kind 1: the editor's page label opens the go-to-page
 * dialog. Kind 2: calls a VoidCallback (an export dialog's Cancel).
 */
public final class k_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void onClick(View view) {
        switch(kind) {
            case 1: {
                EditorTab tab = (EditorTab) target;
                EditorView editorView = tab.editorView;
                // With no editor view or no open file there are no pages to go to, so the click
                // does nothing.
                ImfFile file = editorView != null ? editorView.getFile() : null;
                if(file == null)
                    return;
                int pageCount = file.rootObject.getPageCount();

                AlertDialog.Builder builder = new AlertDialog.Builder(tab.activity);
                View dialogView = tab.activity.inflateView(R.layout.input_dialog);
                TextView title = dialogView.findViewById(R.id.dialog_title);
                EditText input = dialogView.findViewById(R.id.input_text);
                TextView errorView = dialogView.findViewById(R.id.input_message_text);
                Button okButton = dialogView.findViewById(R.id.input_ok_button);
                Button cancelButton = dialogView.findViewById(R.id.input_cancel_button);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();

                // A file with 12 pages shows the title "Go to page (1 - 12):".
                title.setText("Go to page (1 - " + pageCount + "):");
                // Only the keyboard type is limited here. The entered text goes to
                // GoToPageListener with pageCount and the error view.
                input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                okButton.setOnClickListener(new GoToPageListener(tab, input, pageCount, errorView, dialog));
                // This is l_2 from the same package; its kind 2 dismisses the dialog it is given.
                cancelButton.setOnClickListener(new l_2(dialog, 2));
                dialog.show();
                return;
            }
            case 2:
                ((VoidCallback) target).call();
                return;
        }
    }
}
