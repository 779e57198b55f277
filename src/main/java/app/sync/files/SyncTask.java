/*
 * Decides how one folder's local and remote copies are reconciled, using the engine's recorded
 * state for the folder's path. FolderNode.syncRemote builds it only when local open state and
 * remote presence disagree, then either counts it or calls sync.
 */
package app.sync.files;

import app.remote.RemoteEntry;
import app.remote.RemoteFolder;
import app.remote.RemoteNode;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.io.IOException;

public final class SyncTask {
    public final FolderNode folder;
    public final RemoteFolder remoteFolder;
    public final RemoteEntry remote;
    public final SyncEngine syncState;

    public SyncTask(FolderNode folderNode, SyncEngine syncEngine, RemoteEntry remoteEntry, RemoteFolder remoteNode) {
        this.folder = folderNode;
        this.syncState = syncEngine;
        this.remote = remoteEntry;
        this.remoteFolder = remoteNode;
    }

    public final void sync() throws IOException {
        FolderNode folderNode = this.folder;
        folderNode.getClass();
        SyncEngine syncEngine = this.syncState;
        syncEngine.getClass();
        RemoteEntry remoteEntry = this.remote;
        SyncEngine.FileState2 fileState = syncEngine.getFileState(remoteEntry.getPath());
        RemoteNode remoteNode = this.remoteFolder;
        long j = fileState.lastRemoteModified;
        String str = fileState.eTag;
        // The remote counts as unchanged in two cases. With no remote folder, the recorded state
        // must be empty: blank eTag and checksum and time 0. With one, the recorded eTag must
        // equal its eTag and the timestamps must match.
        if (remoteNode == null ? str.isEmpty() && fileState.checksum.isEmpty() && j == 0 : str.equals(remoteNode.getEtag()) && j == remoteNode.getTimestamp()) {
            // Remote unchanged since the last recorded sync: an open local folder leads to
            // getFolder on the entry, while a folder not open locally means the remote copy is
            // deleted.
            folderNode.checkOpen();
            if (folderNode.open) {
                remoteEntry.getFolder();
                return;
            } else {
                remoteEntry.delete();
                return;
            }
        }
        // Remote changed and present: getFolder is called on the entry and the local folder is
        // loaded.
        if (remoteEntry.getFirstNode() != null) {
            remoteEntry.getFolder();
            folderNode.load();
            return;
        }
        // Remote absent after a recorded sync. Without local changes this counts as confirmed;
        // otherwise the engine decides. Null leaves both sides alone, true releases the local
        // folder, and false falls through to the same open check as the unchanged case.
        Boolean bool = Boolean.TRUE;
        if (folderNode.needsSync()) {
            bool = syncEngine.confirmChange(folderNode);
        }
        if (bool == null) {
            return;
        }
        if (bool.booleanValue()) {
            folderNode.release();
            return;
        }
        folderNode.checkOpen();
        if (folderNode.open) {
            remoteEntry.getFolder();
        } else {
            remoteEntry.delete();
        }
    }
}
