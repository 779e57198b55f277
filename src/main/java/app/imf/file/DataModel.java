/*
 * Models the app's root data folder as a FolderNode with five single-child subfolders: resources,
 * Documents, backups, serialised and trash. Each subfolder is registered with a condition
 * supplier, a factory that builds its node, and a hook consumer. Several hooks pass down the one
 * ResourceCache created here, so that cache must exist before the sets are registered. Closing
 * logs a message and then defers to FolderNode.
 */
package app.imf.file;

import java.io.File;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.core.AppLog;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;
import app.sync.files.TaskConsumer;

public final class DataModel extends FolderNode {

    public final ResourceCache resourceManager;

    public final SingleChildSet<ImfFolder> documentsStore;
    public final SingleChildSet<ImfDocumentStore> backupsStore;
    public final SingleChildSet<FontAndImageBookFile> serialisedStore;
    public final SingleChildSet<TrashFile> trashStore;

    public DataModel(File root) {
        super(null, root);
        // This is created first because the resources hook captures this cache, and the serialised
        // and trash hooks later read it from this model.
        resourceManager = new ResourceCache();

        Supplier<Boolean> condition = new TrueSupplier();
        ChildFactory factory = ResourceFolder::new;
        Consumer<ResourceFolder> copyDataHook = new DocumentConsumer(resourceManager, 0);
        // The resources set is not kept in a field. Its hook, DocumentConsumer kind 0, makes the
        // folder the cache's loader and indexes the folder's files into the cache.
        newSingleChildSet("resources", condition, factory, copyDataHook);

        Supplier<Boolean> condition2 = new AlwaysTrueSupplier();
        ChildFactory factory2 = ImfFolder::new;
        Consumer<ImfFolder> copyDataHook2 = new NotesInitializer(this);
        documentsStore = newSingleChildSet("Documents", condition2, factory2, copyDataHook2);

        Supplier<Boolean> condition3 = new ConstantFalseSupplier2();
        ChildFactory factory3 = ImfDocumentStore::new;
        Consumer<ImfDocumentStore> copyDataHook3 = new TaskConsumer(this, 1);
        backupsStore = newSingleChildSet("backups", condition3, factory3, copyDataHook3);

        Supplier<Boolean> condition4 = new ZeroFalseSupplier();
        ChildFactory factory4 = FontAndImageBookFile::new;
        Consumer<FontAndImageBookFile> copyDataHook4 = new CopyDataConsumer(this);
        serialisedStore = newSingleChildSet("serialised", condition4, factory4, copyDataHook4);

        Supplier<Boolean> condition5 = new AlwaysFalseSupplier();
        ChildFactory factory5 = TrashFile::new;
        Consumer<TrashFile> copyDataHook5 = new TextUpdateConsumer(this, 0);
        trashStore = newSingleChildSet("trash", condition5, factory5, copyDataHook5);
    }

    @Override
    public void deleteFile(File file) {
        // Intentionally does nothing for the data model's root.
    }

    @Override
    public void close() {
        // The message is logged before super.close(), so it appears even if closing the children
        // fails.
        AppLog.logInfo("Closing data model.");
        super.close();
    }

}
