package com.google.android.gms.auth;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.document.ContentElement;
import app.document.PageNode;
import app.editor.action.ExtensionChangeAction;
import app.editor.link.PageLinkExt;
import app.editor.link.WebLinkExt;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;

/**
 * The app's own class under a shrunk name: the "Link" toolbar action. It asks for a page number or
 * a web address and links the one selected element to it, or unlinks it when the field is left
 * empty, as one undoable change.
 */
public final class b_2 implements ToolbarEntry.ItemInitializer {

    @Override
    public final void populate(@NonNull PropertyContext environment, @NonNull ArrayList nodes) {
        if (nodes.size() != 1) return;
        final PageNode node = (PageNode) nodes.get(0);
        final EditorView view = environment.view;

        final EditText input = new EditText(environment.activity);
        input.setSingleLine(true);
        input.setHint("Page number or web address");
        ContentElement current = node.extension;
        if (current instanceof PageLinkExt) {
            int index = ((PageLinkExt) current).findPageIndex();
            if (index >= 0) input.setText(String.valueOf(index + 1));
        } else if (current instanceof WebLinkExt) {
            input.setText(((WebLinkExt) current).link.s);
        }

        final AlertDialog dialog = new AlertDialog.Builder(environment.activity)
                .setTitle("Link to a page or web address")
                .setView(input)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .create();
        // The OK button is wired after showing, so a wrong page number keeps the dialog open.
        dialog.setOnShowListener(d -> {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setOnClickListener(v -> {
                String text = input.getText().toString().trim();
                ContentElement extension;
                if (text.isEmpty()) {
                    extension = null;
                } else if (text.matches("\\d+")) {
                    int page = Integer.parseInt(text) - 1;
                    if (!view.document.isValidIndex(page)) {
                        input.setError("Invalid input");
                        return;
                    }
                    extension = new PageLinkExt(view.getFile(), view.document.getPage(page));
                } else {
                    extension = new WebLinkExt(view.getFile(), text);
                }
                ContentElement old = node.extension;
                node.setExtension(extension);
                view.recordAction(new ExtensionChangeAction(view, view.getPage(), node, old, extension));
                environment.onReset();
                dialog.dismiss();
            });
        });
        dialog.show();
    }
}
