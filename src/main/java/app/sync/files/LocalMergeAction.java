/*
 * Bundles three untyped captured values whose meaning depends on which interface method runs.
 * complete() treats them as a sync file, a sync engine and a remote entry, and uploads the local
 * copy. test() treats them as a folder browser panel and two folders, and renames using the given
 * string.
 */
package app.sync.files;

import app.files.browser.FolderBrowserPanel;
import app.util.callback.StringPredicate;
import com.lanlario.lanlario.data.sync.SyncEngine;
import app.core.AppLog;
import app.imf.file.ImfFolder;
import app.remote.RemoteEntry;
import app.sync.SyncCallback;

import java.io.IOException;

// Holds three captured values; serves both as the "keep local" sync action and as a folder-move callback.
public final class LocalMergeAction implements SyncCallback, StringPredicate {
    /**
     * Each method casts these fields to the types it expects, so an instance built for one role
     * throws ClassCastException if the other method is called.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public LocalMergeAction(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void complete() throws IOException {
        SyncFile localFile = (SyncFile) this.first;
        SyncEngine session = (SyncEngine) this.second;
        localFile.uploadTo((RemoteEntry) this.third, session);
    }

    @Override
    public final boolean test(String str) {
        FolderBrowserPanel folderBrowserPanel = (FolderBrowserPanel) this.first;
        ImfFolder imfFolder = (ImfFolder) this.second;
        ImfFolder imfFolder2 = (ImfFolder) this.third;
        if (!imfFolder.renameFolder(imfFolder2, str)) {
            AppLog.logError("Failed to move folder.");
        }
        // The panel reloads whether or not the rename succeeded, and the predicate answers true in
        // both cases; a failure is only logged.
        folderBrowserPanel.reloadEntries();
        return true;
    }
}
