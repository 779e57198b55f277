/*
 * A click listener whose mode chooses both the action and the target's type. Mode 0 opens a
 * new-category name dialog for an ImageBookView and hides its new-category menu. Mode 1 asks a
 * PagesEditor's activity to pop or open "Editor". Mode 2 shows a popup of the StartScreen
 * sort-mode names anchored to the clicked view. Any other mode forwards the click to a BaseButton,
 * subject to its own checks.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.editor2.PagesEditor;
import app.export.ui.StartPageItems;
import app.prefs.BooleanPref;
import app.signin.TaskMenuCallback;
import app.start.files.StartScreen;
import app.buttons.BaseButton;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ui.ClickMode;

public final class ImageBookClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;
    public ImageBookClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 0 -> {
                ImageBookView target2 = (ImageBookView) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(target2.activity);
                // The dialog view comes from the host's inflateView, while the builder uses the
                // ImageBookView's activity.
                final View dialogView = target2.host.inflateView(R.layout.input_dialog, null, true);
                final TextView title = dialogView.findViewById(R.id.dialog_title);
                final EditText editText = (EditText) dialogView.findViewById(R.id.input_text);
                final TextView messageText = (TextView) dialogView.findViewById(R.id.input_message_text);
                final Button okButton = (Button) dialogView.findViewById(R.id.input_ok_button);
                final Button cancelButton = (Button) dialogView.findViewById(R.id.input_cancel_button);
                title.setText("Enter a new category name");
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // The confirm listener gets the input field, the message line and the dialog, so
                // it can read the name, report problems in the message line and close the dialog.
                okButton.setOnClickListener(new NewCategoryConfirmListener(target2, editText, messageText, dialog));
                cancelButton.setOnClickListener(new DismissDialogListener(dialog, 0));
                dialog.show();
                // The new-category menu is hidden right after the dialog is shown, whether or not
                // a category is later created.
                target2.newCategoryMenu.setVisibility(View.GONE);
            }
            case 1 -> {
                PagesEditor editor = (PagesEditor) target;
                editor.activity.popOrOpen("Editor");
            }
            case 2 -> {
                StartPageItems items = (StartScreen) target;
                BooleanPref pref = StartScreen.promptDocNamePref;
                PopupMenu menu = new PopupMenu(items.activity, v);
                Menu menuItems = menu.getMenu();
                // One menu entry is added per sort-mode name, in array order, with titles only.
                String[] names = StartScreen.sortModePref.names;
                int i = 0;
                for (int length = names.length; i < length; ++i) {
                    String name = names[i];
                    menuItems.add(name);
                }
                // Selections are handled by TaskMenuCallback built with the start screen items and
                // mode 2.
                TaskMenuCallback callback = new TaskMenuCallback(items, 2);
                menu.setOnMenuItemClickListener(callback);
                menu.show();
            }
            default -> {
                BaseButton button = (BaseButton) target;
                // A click is handled here only when the button is enabled and set to act on
                // touch-up; in every other case the click is ignored.
                if (button.enabled && button.clickMode == ClickMode.ON_UP) {
                    button.handleClick();
                }
            }
        }
    }
}
