/*
 * Extends ImfFolder so that renaming a note or folder inside the trash first stamps it with the
 * current time as its last-modified value. A failed stamp only logs an error; the rename still
 * goes ahead and its result is returned.
 */
package app.imf.file;

import java.io.File;

import app.core.AppLog;
import app.sync.files.FolderNode;

/**
 * The folder holding trashed notes and folders.
 */
public final class TrashFile extends ImfFolder {

    public TrashFile(FolderNode.ChildSet<?> parent, File folder) {
        super(parent, folder);
    }

    @Override
    public boolean renameFile(ImfDataFile file, String displayName) {
        // update last modified date of the trashed note
        file.checkOpen();
        boolean success = file.file.setLastModified(System.currentTimeMillis());
        if (!success) {
            AppLog.logError("Failed to update trashed file last modified time.");
        }
        // The timestamp is applied before the rename, while the entry still has its old path.
        return super.renameFile(file, displayName);
    }

    @Override
    public boolean renameFolder(ImfFolder folder, String displayName) {
        // update last modified date of the trashed folder
        folder.checkOpen();
        boolean success = folder.file.setLastModified(System.currentTimeMillis());
        if (!success) {
            AppLog.logError("Failed to update trashed folder last modified time.");
        }
        return super.renameFolder(folder, displayName);
    }

}
