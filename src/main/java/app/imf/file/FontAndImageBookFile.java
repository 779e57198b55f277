/*
 * A folder node holding two single-child sets, font_data and image_book_data. Each set is built
 * with a false condition supplier, its own factory and a hook. The font hook is FolderFieldSetter
 * kind 0. The image book hook, ActionConsumer kind 0, copies this folder's resource cache into the
 * serialized object file.
 */
package app.imf.file;

import com.lanlario.lanlario.editor.toolbar.font.FontData;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;

import java.io.File;
import java.util.function.Consumer;
import java.util.function.Supplier;

import app.resource.ResourceCache;
import app.sync.files.FolderNode;

public final class FontAndImageBookFile extends FolderNode {
    /**
     * This field is not final because DataModel's CopyDataConsumer assigns it after construction,
     * and the image book hook reads it when it runs.
     */
    public ResourceCache resourceManager;

    public final SingleChildSet<SerializedObjectFile<FontData>> fontDataStore;
    public final SingleChildSet<SerializedObjectFile<ImageBookData>> imageBookDataStore;

    public FontAndImageBookFile(ChildSet<?> parent, File folder) {
        super(parent, folder);

        Supplier<Boolean> condition = new AlwaysFalseSupplier2();
        ChildFactory factory = new ResourceFolderFactory(this);
        final Consumer<SerializedObjectFile<FontData>> copyDataHook = new FolderFieldSetter(this, 0);
        fontDataStore = new SingleChildSet<>("font_data", condition, factory, copyDataHook, false);

        Supplier<Boolean> condition2 = new DefaultFalseSupplier();
        ChildFactory factory2 = new ImageBookFileFactory();
        Consumer<SerializedObjectFile<ImageBookData>> copyDataHook2 = new ActionConsumer(this, 0);
        imageBookDataStore = new SingleChildSet<>("image_book_data", condition2, factory2, copyDataHook2, false);
    }

}
