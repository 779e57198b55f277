package app.files.browser;

import androidx.appcompat.app.AlertDialog;

import app.action.CacheViewModel;
import app.imf.file.ImfDataFile;

public final class OpenEditorRunnable implements Runnable {
    public final ImportCallback importCallback; public final ImfDataFile file;
    public final AlertDialog dialog;

    /**
     * Same order as FileEntry.open: set the focus, then request the "Editor" screen, and only
     * then close the import dialog.
     */
    @Override
    public final void run() {
        FolderBrowserPanel browser = this.importCallback.browser;
        CacheViewModel.setFocus(file);
        browser.activity.navigate("Editor");
        dialog.dismiss();
    }

    public OpenEditorRunnable(ImportCallback importCallback, ImfDataFile file, AlertDialog dialog) {
        this.importCallback = importCallback;
        this.file = file;
        this.dialog = dialog;
    }
}
