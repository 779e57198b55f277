/*
 * Picks the child type from the text after the last dot of the file name, for example "img" for
 * "photo.img". A name without a dot uses the whole name as the key, and an unknown key throws
 * NullPointerException.
 */
package app.imf.file;

import java.io.File;
import java.util.Objects;

import app.sync.files.FolderNode.ChildFactory;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.ManagedFile;

public final class ResourceFactory implements ChildFactory<ResourceFile> {

    @Override
    public final ResourceFile create(ChildSet<ResourceFile> children, File file) {
        String name = file.getName();
        String fileExt = name.substring(name.lastIndexOf('.') + 1);
        ChildFactory<ResourceFile> fileType = ResourceFolder.handlersByExtension.get(fileExt);
        Objects.requireNonNull(fileType);
        return (ResourceFile) fileType.create(children, file);
    }
}
