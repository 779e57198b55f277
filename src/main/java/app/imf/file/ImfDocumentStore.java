/*
 * A folder node with two multi-child sets: archives matched by ArchiveNameFilter and .imf data
 * files matched by ImfFileFilter. Both hooks give each new child this store's resource cache, read
 * at the time the hook runs. When the cache is null, the data file hook logs an error instead of
 * assigning it.
 */
package app.imf.file;

import java.io.File;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.util.callback.BackupSettings;
import app.filters.ArchiveNameFilter;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;

public final class ImfDocumentStore extends FolderNode implements BackupSettings {

    public ResourceCache resourceManager;

    public final MultiChildSet<ImfArchive> documentStore;

    public final MultiChildSet<ImfDataFile> backupStore;

    public ImfDocumentStore(ChildSet<?> parent, File source) {
        super(parent, source);

        ArchiveNameFilter filter = new ArchiveNameFilter();
        Supplier<Boolean> condition = new FalseSupplier();
        ChildFactory factory = ImfArchive::new;
        Consumer<ImfArchive> copyDataHook = new ActivityActionConsumer(this, 0);
        documentStore = new MultiChildSet<>(filter, condition, factory, copyDataHook, true);

        NameFilter filter2 = new ImfFileFilter();
        Supplier<Boolean> condition2 = new ConstantFalseSupplier();
        ChildFactory factory2 = ImfDataFile::new;
        Consumer<ImfDataFile> copyDataHook2 = new ResourceManagerAssigner(this);
        backupStore = newChildSet(filter2, condition2, factory2, copyDataHook2);
    }

    @Override
    public void delete() {
        super.delete();
        // The cache is cleared after super.delete(), so any data file hook run later logs an error
        // rather than assigning a cache.
        this.resourceManager = null;
    }

}
