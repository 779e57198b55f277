/*
 * A SyncFile whose read, write and release steps are all empty, so this object never loads or
 * saves any content.
 */
package app.imf.file;

import java.io.File;

import app.sync.files.FolderNode;
import app.sync.files.SyncFile;

public final class NoOpDataFile extends SyncFile {


    public NoOpDataFile(FolderNode.ChildSet<? extends NoOpDataFile> parent, File data) {
        super(parent, data);
    }

    @Override
    public void releaseData() {

    }

    @Override
    public void readData() {

    }

    @Override
    public void writeData() {

    }

}
