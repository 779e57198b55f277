/*
 * Folder node whose files set holds ImfDataFile children. Each child it creates goes to
 * ResourceInitializer kind 0, which copies this archive's resourceManager into it or logs an error
 * when that cache is null.
 */
package app.imf.file;

import java.io.File;

import app.resource.ResourceCache;
import app.sync.files.FolderNode;

public final class ImfArchive extends FolderNode {

    public final MultiChildSet<ImfDataFile> files;

    public ResourceCache resourceManager;

    public ImfArchive(ChildSet<?> factory, File file) {
        super(factory, file);

        files = newChildSet(
                new ImfFileFilter(),
                new FalseSupplier2(), ImfDataFile::new, new ResourceInitializer(this, 0)
        );
    }

    @Override
    public final void delete() {
        super.delete();
        resourceManager = null;
    }
}
