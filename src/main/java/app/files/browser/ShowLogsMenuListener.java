/*
 * Shows a dialog with a file's error log and info log, one entry per line. It opens from the Logs
 * item, which FileEntry adds only when the error log has entries. The close button dismisses the
 * dialog.
 */
package app.files.browser;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.DismissDialogListener;

import app.imf.file.ImfDataFile;

public final class ShowLogsMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FileEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FileEntry entry = item;
        FolderBrowserPanel browser = entry.browser;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(browser.activity);

        View logDialog = browser.activity.inflateView(R.layout.file_logs);
        final TextView title = (TextView) logDialog.findViewById(R.id.file_log_title);
        final TextView errorsView = (TextView) logDialog.findViewById(R.id.file_errors);
        final TextView warningsView = (TextView) logDialog.findViewById(R.id.file_warnings);
        final Button closeButton = (Button) logDialog.findViewById(R.id.file_log_close);

        dialogBuilder.setView(logDialog);
        ImfDataFile file = entry.file2;
        title.setText("File Logs: " + file.getName());

        // Each entry gets a trailing newline, so two errors a and b become the text a, newline, b,
        // newline.
        StringBuilder errorStringBuilder = new StringBuilder();
        file.loadData();
        for (String error : file.imfFile.errorLog) {
            errorStringBuilder.append(error).append('\n');
        }

        errorsView.setText(errorStringBuilder);

        StringBuilder warningStringBuilder = new StringBuilder();
        file.loadData();
        for (String warning : file.imfFile.infoLog) {
            warningStringBuilder.append(warning).append('\n');
        }

        warningsView.setText(warningStringBuilder);
        final AlertDialog alertDialog = dialogBuilder.create();

        // This DismissDialogListener is the imported one, which takes the dialog and a mode; the
        // single-type import shadows the no-argument class of the same name in this package.
        closeButton.setOnClickListener(new DismissDialogListener(alertDialog, 1));

        alertDialog.show();
        return true;
    }

    public ShowLogsMenuListener(FolderBrowserPanel.FileEntry item) {
        this.item = item;
    }
}
