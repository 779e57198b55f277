/*
 * Creates each child as a SerializedObjectFile with a FontDataSupplier built from the
 * FontAndImageBookFile given at construction. All children made by one factory therefore share
 * that same handlers object.
 */
package app.imf.file;

import java.io.File;

import app.sync.files.FolderNode.ChildFactory;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.ManagedFile;

public final class ResourceFolderFactory implements ChildFactory {

    public final FontAndImageBookFile handlers;

    public ResourceFolderFactory(FontAndImageBookFile handlers) {
        this.handlers = handlers;
    }

    @Override
    public final ManagedFile create(ChildSet children, File file) {
        return new SerializedObjectFile<>(
                children,
                file,
                new FontDataSupplier(handlers)
        );
    }
}
