/*
 * Runs as a sync callback that duplicates an ImfDataFile under a new name of the form "(Copy n)".
 * complete() picks a free name, copies the remote settings file into a new remote node, creates
 * the matching local entry in the folder and downloads into it. If the new file is then open, it
 * records the file's sync state and reloads the source's data. Unless the sync engine has been
 * cancelled, it finally uploads the source through the given sync key.
 */
package app.imf.file;

import com.lanlario.lanlario.data.sync.SyncEngine;

import java.io.IOException;
import java.security.SecureRandom;

import app.core.AppLog;
import app.core.CommonUtils;
import app.drive.RemoteNode;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteFolder;
import app.sync.SyncCallback;
import app.sync.files.FolderNode;

public final class CopyDocumentTask implements SyncCallback {

    public final ImfDataFile document;
    public final FolderNode store;
    public final RemoteFolder fileIndex;
    public final RemoteFile settings;
    public final ImfFolder folder;
    public final SyncEngine syncManager;
    public final RemoteEntry syncKey;

    @Override
    public void complete() throws IOException {
        FolderNode destination = store;

        ImfDataFile source = document;

        SecureRandom rand = CommonUtils.random;
        String proposedName = null;

        // Use the first "(Copy n)" name that is free both locally and remotely.
        int counter = 0;
        // n runs from 1 to 99. For example, if "Note (Copy 1).imf" already exists locally, the
        // next candidate is "Note (Copy 2).imf". A lookup that throws is logged, and that n is
        // skipped.
        while (counter < 99) {
            counter++;
            try {
                String candidate = source.getDisplayName() + " (Copy " + counter + ").imf";
                if (!destination.hasChild(candidate) &&
                        !fileIndex.contains(candidate))
                {
                    proposedName = candidate;
                    break;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        // If all 99 names are taken, proposedName stays null and this assertion fails before any
        // remote node is created.
        CommonUtils.hardAssert(proposedName != null);

        RemoteNode remoteFileNew = fileIndex.getChildNode(proposedName);
        remoteFileNew.copyFrom(settings);

        ImfDataFile targetFile = (ImfDataFile) folder.files.getOrCreateEntry(proposedName);
        targetFile.downloadFrom(remoteFileNew, syncManager);

        targetFile.checkOpen();
        if (targetFile.open) {
            syncManager.updateFileState(targetFile, remoteFileNew);
            source.load();
            source.unloadData();
            source.loadData();
        }

        // cancelled is read through the class, so a cancellation anywhere in the engine skips the
        // upload.
        if (!SyncEngine.cancelled) {
            targetFile.checkOpen();
            CommonUtils.hardAssert(targetFile.open);
            source.uploadTo(syncKey, syncManager);
        }
    }

    public CopyDocumentTask(ImfDataFile document, FolderNode store, RemoteFolder fileIndex, RemoteFile settings,
                            ImfFolder folder, SyncEngine syncManager, RemoteEntry syncKey) {
        this.document = document;
        this.store = store;
        this.fileIndex = fileIndex;
        this.settings = settings;
        this.folder = folder;
        this.syncManager = syncManager;
        this.syncKey = syncKey;
    }
}
