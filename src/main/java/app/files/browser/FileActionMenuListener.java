/*
 * Serves two menu items chosen by mode: mode 0 asks for confirmation before deleting a backup, and
 * any other mode opens a name prompt for copying a file in the folder browser. The item must match
 * the mode, since each branch casts it to BackupEntry or FileEntry and a mismatch throws
 * ClassCastException.
 */
package app.files.browser;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.R;

import app.color.picker.ColorPickerClickHandler;
import app.imf.file.ImfDataFile;
import app.preview.FilePreview;

public final class FileActionMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final FilePreview item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0: {
                BackupListPanel.BackupEntry backupEntry = (BackupListPanel.BackupEntry)item;
                AlertDialog.Builder dialog = new AlertDialog.Builder(backupEntry.panel.activity);
                dialog.setTitle("Are you sure?");
                // Yes hands the entry to DeleteBackupConfirmListener, which removes it and reloads
                // the list.
                dialog.setPositiveButton("Yes", new DeleteBackupConfirmListener(backupEntry));
                dialog.setNegativeButton("No", new DismissDialogListener());
                dialog.show();
                return true;
            }
            default: {
                FolderBrowserPanel.FileEntry fileEntry = (FolderBrowserPanel.FileEntry) item;
                FolderBrowserPanel browser = fileEntry.browser;
                AlertDialog.Builder dialog = new AlertDialog.Builder(browser.activity);

                View prompt = browser.activity.inflateView(R.layout.input_dialog);
                final EditText editText = (EditText) prompt.findViewById(R.id.input_text);
                final TextView messageView = (TextView) prompt.findViewById(R.id.input_message_text);
                final Button confirmButton = (Button) prompt.findViewById(R.id.input_ok_button);
                Button cancelButton = (Button) prompt.findViewById(R.id.input_cancel_button);

                dialog.setView(prompt);
                // The view is set before create, so the inflated buttons belong to this same
                // dialog instance, which the click listeners below receive.
                final AlertDialog alertDialog = dialog.create();

                ImfDataFile file = fileEntry.file2;
                // Prefills the copy name, so a display name of Notes becomes Notes (Copy).
                editText.setText(file.getDisplayName() + " (Copy)");

                confirmButton.setOnClickListener(new CopyFileClickListener(browser, editText, messageView, file, alertDialog));
                cancelButton.setOnClickListener(new ColorPickerClickHandler(alertDialog, 2));

                alertDialog.show();
                return true;
            }
        }
    }

    public FileActionMenuListener(FilePreview item, int mode) {
        this.mode = mode;
        this.item = item;
    }
}
