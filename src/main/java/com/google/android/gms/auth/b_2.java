/*
 * Builds and shows the link dialog for a single selected page element. populate inflates
 * link_dialog and wires the three radio options to check listeners that show or hide the page and
 * address panes. It preselects the option that matches the element's current extension and gives
 * OK to JumpToPageListener along with every input and pane it reads. Cancel dismisses through
 * DismissDialogListener, and every dismissal resets the toolbar context.
 */
package com.google.android.gms.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.document.ContentElement;
import app.document.PageNode;
import app.editor.link.PageLinkExt;
import app.editor.link.WebLinkExt;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import editor.tools.DismissDialogListener;
import editor.tools.HideBothOnCheckListener;
import editor.tools.JumpToPageListener;
import editor.tools.SelectionTool;
import editor.tools.ShowOnCheckedAltListener;
import editor.tools.ShowOnCheckedListener;

import java.util.ArrayList;

/**
 * The app's own class under a shrunk name: the "Link" toolbar action. It opens the link dialog
 * (layout link_dialog): a page number, a web address or no link for the one selected element.
 * The choice panes are switched by the Show/Hide check listeners, and OK (JumpToPageListener)
 * stores the link as one undoable change.
 */
public final class b_2 implements ToolbarEntry.ItemInitializer {

    @Override
    public final void populate(@NonNull PropertyContext environment, @NonNull ArrayList nodes) {
        // The dialog edits one element's link, so a selection of zero or several elements returns
        // with no dialog.
        if (nodes.size() != 1) return;
        final PageNode node = (PageNode) nodes.get(0);
        final EditorView view = environment.view;
        final SelectionTool tool = view.selectTool;
        // If the selection tool has no file, it takes the view's file, since the tool is handed to
        // the OK listener below.
        if (tool.file == null) tool.file = view.getFile();

        View layout = environment.inflateView(R.layout.link_dialog, null, false);
        ConstraintLayout pageLayout = layout.findViewById(R.id.link_page_layout);
        EditText pageInput = layout.findViewById(R.id.link_page_input);
        ConstraintLayout addressLayout = layout.findViewById(R.id.link_address_layout);
        EditText addressInput = layout.findViewById(R.id.link_address_input);
        TextView errorText = layout.findViewById(R.id.link_error_text);
        RadioButton pageOption = layout.findViewById(R.id.link_page_option);
        RadioButton addressOption = layout.findViewById(R.id.link_address_option);
        RadioButton noneOption = layout.findViewById(R.id.link_none_option);
        // These listeners are set before the setChecked calls below, so preselecting an option
        // also shows or hides the matching pane.
        pageOption.setOnCheckedChangeListener(new ShowOnCheckedListener(pageLayout));
        addressOption.setOnCheckedChangeListener(new ShowOnCheckedAltListener(addressLayout));
        noneOption.setOnCheckedChangeListener(new HideBothOnCheckListener(pageLayout, addressLayout));

        // The dialog opens on the element's current link.
        ContentElement current = node.extension;
        if (current instanceof PageLinkExt) {
            int index = ((PageLinkExt) current).findPageIndex();
            // Stored page indexes are zero-based and shown one-based, so index 0 displays as 1. A
            // negative index leaves the field empty but still checks the page option.
            if (index >= 0) pageInput.setText(String.valueOf(index + 1));
            pageOption.setChecked(true);
        } else if (current instanceof WebLinkExt) {
            addressInput.setText(((WebLinkExt) current).link.s);
            addressOption.setChecked(true);
        } else {
            noneOption.setChecked(true);
        }

        // The dialog is created before the OK listener is set, because that listener is handed the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(environment.activity).setView(layout).create();
        layout.findViewById(R.id.link_ok_button).setOnClickListener(new JumpToPageListener(
                tool, node, pageLayout, pageInput, errorText, addressLayout, addressInput, dialog));
        layout.findViewById(R.id.link_cancel_button).setOnClickListener(new DismissDialogListener(dialog, 0));
        // Every dismissal, however it is caused, calls environment.onReset.
        dialog.setOnDismissListener(d -> environment.onReset());
        dialog.show();
    }
}
