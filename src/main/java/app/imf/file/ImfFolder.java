/*
 * Folder node for notes that keeps two child sets: subfolders of the same type, and ImfDataFile
 * documents. Each new child of either set receives this folder's resourceManager. Beyond that, it
 * can copy a document under a new name together with its stored page index, and remove a document
 * along with its page-index entry. It also renames children through their child set and runs a
 * depth-first search over the folder tree. When hasChild reports a name as taken, replaceResource
 * and open both return without creating anything.
 */
package app.imf.file;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import app.core.AppProperties;
import app.core.FileUtils;
import app.editor.ServiceRegistry;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;
import app.util.callback.DocumentLoader;
import app.util.callback.Transformer;
import imf.file.ImfFile;

public class ImfFolder extends FolderNode implements DocumentLoader<ImfDataFile> {

    public final MultiChildSet<ImfFolder> subFolders;

    public final MultiChildSet<ImfDataFile> files;

    public ResourceCache resourceManager;

    public String displayName;

    public ImfFolder(ChildSet<?> factory, File file) {
        super(factory, file);

        final ServiceRegistry descriptor = new ServiceRegistry();
        final TrueSupplier2 hid = new TrueSupplier2();
        final ChildFactory<ImfFolder> factory1 = ImfFolder::new;

        // ImageBookConsumer kind 0 copies this folder's resourceManager into each subfolder that
        // the set creates.
        subFolders = new MultiChildSet<>(
                descriptor, hid,
                factory1, new ImageBookConsumer(this, 0),
                true
        );
        // ResourceManagerAssigner2 kind 0 gives each new ImfDataFile this folder's resourceManager
        // and logs an error instead when that cache is null.
        files = newChildSet(
                new ImfFileFilter(),
                new ImageBookDataSupplier(0),
                ImfDataFile::new, new ResourceManagerAssigner2(this, 0)
        );
    }

    public final void replaceResource(ImfDataFile imf, String name) throws IOException {
        if (hasChild(name)) {
            return;
        }
        // The source's pending tasks are processed before the byte copy, so the copy includes
        // them.
        imf.checkOpen();
        if (imf.imfFile != null) {
            imf.imfFile.processTasks();
        }

        ImfDataFile newFile = files.getOrCreateLoaded(name);
        FileUtils.copyFile(imf, newFile);

        // The copy is loaded and given an id through setId, then loaded again before its page
        // index is set. removeFile keys stored page indices by meta id, so without setId the copy
        // could share the source's entry.
        newFile.loadData();
        newFile.imfFile.setId();
        newFile.loadData();
        final ImfFile copy = newFile.imfFile;
        // The source is loaded so that its imfFile can be read for the current page index.
        imf.loadData();
        AppProperties.setCurrentPageIndex(
                copy,
                AppProperties.getCurrentPageIndex(imf.imfFile)
        );
    }

    /**
     * Loads the file only to read its meta id. If a current_page_indices object exists, it drops
     * that id's entry, then returns the result of reloadEntry.
     */
    public final boolean removeFile(ImfDataFile file) {
        file.loadData();
        final long id = file.imfFile.meta.id.value;
        final JSONObject pageIndices =
                AppProperties.properties.optJSONObject("current_page_indices");
        if (pageIndices != null) {
            pageIndices.remove(String.valueOf(id));
        }
        return files.reloadEntry(file);
    }

    /**
     * Returns null when the owner of the parent set is not an ImfFolder, as for a top-level
     * folder.
     */
    public final ImfFolder getParentFolder() {
        FolderNode tmp = parent.owner;
        return (tmp instanceof ImfFolder) ? (ImfFolder) tmp : null;
    }

    /**
     * Searches depth-first: this folder's files first, then each subfolder in turn. The first
     * non-null callback result is returned, and null is returned when nothing matches.
     */
    public final <T> T search(Transformer<T, ImfFolder, ImfDataFile> callback) {
        for (final ImfDataFile file : files) {
            final T correctFile = (T) callback.apply(this, file);
            if (correctFile != null) {
                return correctFile;
            }
        }
        for (final ImfFolder child : subFolders) {
            final T correctFile;
            if ((correctFile = child.search(callback)) != null) {
                return correctFile;
            }
        }
        return null;
    }

    @Override
    public final ImfDataFile open(String name) throws IOException {
        // a name that is already taken is not opened
        if(hasChild(name)) {
            return null;
        } else {
            return files.getOrCreateLoaded(name);
        }
    }

    /**
     * Both renames delegate to adoptEntry on the matching child set and return its result.
     */
    public boolean renameFile(ImfDataFile target, String newName) {
        return files.adoptEntry(target, newName);
    }

    public boolean renameFolder(ImfFolder target, String newName) {
        return subFolders.adoptEntry(target, newName);
    }

    /**
     * Returns the name of this folder as displayed to the user.
     */
    @Override
    public final String getDisplayName() {
        // displayName, set for example by NotesInitializer, takes precedence over the name from
        // the base class.
        final String customName = displayName;
        return customName != null ? customName : super.getDisplayName();
    }

    @Override
    public final boolean needsSync() {
        return true;
    }
}
