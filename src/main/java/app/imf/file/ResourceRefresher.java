/*
 * Loads the data of each SyncFile it receives by calling loadData.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.sync.files.SyncFile;

public final class ResourceRefresher implements Consumer<SyncFile> {

    @Override
    public final void accept(SyncFile syncFile) {
        syncFile.loadData();
    }
}
