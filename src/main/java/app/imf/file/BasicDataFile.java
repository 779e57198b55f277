/*
 * A JSON-backed managed file that adds nothing to JsonFile; DataFileFactory creates it for every
 * kind.
 */
package app.imf.file;

import java.io.File;

import app.sync.files.FolderNode;
import app.sync.files.JsonFile;

public final class BasicDataFile extends JsonFile {

    public BasicDataFile(FolderNode.ChildSet<? extends JsonFile> parent, File file) {
        super(parent, file);
    }
}
