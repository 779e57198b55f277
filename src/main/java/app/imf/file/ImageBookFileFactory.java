/*
 * Creates each child as a SerializedObjectFile over the given file, with an ImageBookDataSupplier
 * of kind 1, so every get on that supplier yields a new ImageBookData.
 */
package app.imf.file;

import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;

import java.io.File;

import app.sync.files.FolderNode.ChildFactory;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.ManagedFile;

public final class ImageBookFileFactory implements ChildFactory<SerializedObjectFile<ImageBookData>> {

    @Override
    public final SerializedObjectFile<ImageBookData> create(ChildSet<SerializedObjectFile<ImageBookData>> children, File file) {
        return new SerializedObjectFile<>(children, file, new ImageBookDataSupplier(1));
    }
}
