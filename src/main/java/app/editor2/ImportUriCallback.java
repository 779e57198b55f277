/*
 * Receives the Uri chosen for import and loads it into the PagesEditor, choosing the importer from
 * the file name's extension. On success the status line reports how many pages the shared
 * clipboard now holds. On a null Uri or a failed import, a message dialog is shown instead.
 */
package app.editor2;

import android.net.Uri;

import app.core.AppLog;
import app.core.FileUtils;
import app.util.callback.Callback;

import com.lanlario.lanlario.CoreActivity;

import java.util.Locale;

import ui.Dialogs;

public final class ImportUriCallback implements Callback {

    public final PagesEditor host;

    public ImportUriCallback(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final void call(Object arg) {
        boolean success = false;

        Uri uri = (Uri) arg;

        PagesEditor controller = this.host;
        CoreActivity activity = controller.activity;

        // The cast above lets a null argument through, and the null check here turns it into a
        // logged warning.
        if (uri == null)
            AppLog.logWarning ("Cannot import using null uri.");
        else {
            String filename = activity.getFileName(uri);
            String extension = FileUtils.getExtension(filename);

            // The extension picks the importer. Any other extension tries PDF first and the lanlario
            // importer only if PDF fails.
            if (extension.equals("pdf"))
                success = controller.importPdf(uri);
            else if (extension.equals("lanlario"))
                success = controller.importImf(uri);
            else
                success = controller.importPdf(uri) || controller.importImf(uri);
        }

        // A null Uri leaves success false, so it also ends in the failure dialog.
        if (!success)
            Dialogs.showMessageDialog(activity, "Failed to import document.", null);
        else
            controller.statusText.setText (
                    String.format (
                            Locale.US,
                            "%d page%s in clipboard",
                            PagesEditor.CLIPBOARD.count(),
                            PagesEditor.CLIPBOARD.count() != 1 ? "s" : ""
                    )
            );
    }

}
