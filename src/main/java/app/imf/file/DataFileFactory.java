/*
 * Builds the entries of a folder's child set. The kind 0 branch and the default branch both create
 * a BasicDataFile for the given file, so kind does not change the result.
 */
package app.imf.file;

import java.io.File;

import app.sync.files.FolderNode;
import app.sync.files.ManagedFile;

public final class DataFileFactory implements FolderNode.ChildFactory {
    public final int kind;

    public DataFileFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ManagedFile create(FolderNode.ChildSet files, File file) {
        switch (kind) {
            case 0:
                return new BasicDataFile(files, file);
            default:
                return new BasicDataFile(files, file);
        }
    }

}
