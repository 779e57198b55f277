/*
 * Captures a local sync file, the sync engine and a remote entry, so that completing the callback
 * later overwrites the local file with the cloud copy through SyncFile.downloadFrom. SyncFile
 * offers it as the "Keep cloud" conflict choice.
 */
package app.sync.files;

import com.lanlario.lanlario.data.sync.SyncEngine;
import app.remote.RemoteEntry;
import app.sync.SyncCallback;

import java.io.IOException;

public final class CloudMergeAction implements SyncCallback {
    public final SyncFile syncFile;
    public final SyncEngine session;
    public final RemoteEntry remoteFile;

    public CloudMergeAction(SyncFile localFile, SyncEngine session, RemoteEntry remoteFile) {
        this.syncFile = localFile;
        this.session = session;
        this.remoteFile = remoteFile;
    }

    @Override
    public final void complete() throws IOException {
        this.syncFile.downloadFrom(this.remoteFile, this.session);
    }
}
