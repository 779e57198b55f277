/*
 * Serves two roles depending on what its two fields hold. As a stream supplier it holds an
 * AssetManager and a file name and opens that file under image_book/; as a blocking task it holds
 * the view model and the activity and prepares the data model. That preparation loads app
 * properties, builds and loads the data model if none exists, and, until the model is marked
 * resumed, prunes bundled resources, trash older than seven days and legacy backup folders.
 */
package app.action;

import android.content.Context;
import android.content.res.AssetManager;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.FileUtils;
import app.exec.SerialExecutor;
import app.imf.file.DataModel;
import app.imf.file.ImfArchive;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfDocumentStore;
import app.imf.file.ImfFolder;
import app.imf.file.ResourceRefresher;
import app.imf.file.TrashFile;
import app.resource.Resource;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;
import app.sync.files.ManagedFile;
import app.util.callback.StreamSupplier;

import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ModelCleanupTask implements SerialExecutor.BlockingTask, StreamSupplier {
    public final Object first;
    public final Object second;

    @Override
    public InputStream openStream() throws IOException {
        // Used by LoadStickersTask; each sticker is read from the assets as image_book/ followed
        // by the given name.
        return ((AssetManager) first).open("image_book/" + (String) second);
    }

    @Override
    public void runTask() {
        CacheViewModel model = (CacheViewModel) first;
        Context activity = (CoreActivity) second;

        AppProperties.load(activity);

        // Initialize file model
        if (model.dataModel == null) {
            DataModel dataModel = new DataModel(activity.getFilesDir());
            try {
                dataModel.load();
            }
            catch (IOException e) {
                // A failed load aborts as an unchecked exception, and the model's data model field
                // stays null.
                throw new RuntimeException("Failed to instantiate data model.", e);
            }
            // The loaded model is refreshed before it is published on the view model.
            dataModel.forEachRecursive(new ResourceRefresher());
            model.dataModel = dataModel;
        }

        // Pruning is skipped once MarkReadyTask has marked the model resumed.
        if (!model.resumed) {
            // Prune un-used resources
            ResourceCache resourceIO = model.dataModel.resourceManager;
            ManagedFile loader = resourceIO.loader;
            if (loader != null) {
                loader.checkOpen();
            }
            HashMap<String, Resource> resourceCache = resourceIO.cache;
            // Iterates over a copy of the values so entries can be removed from the map inside the
            // loop; remove is only tried for bundled resources.
            for (Resource resource : new ArrayList<>(resourceCache.values())) {
                if (resource.isBundled() && resource.remove()) {
                    AppLog.logInfo("Deleted resource: " + resource.getName2());
                    resourceCache.remove(resource.getName2());
                }
            }

            // Prune trash entries older than 7 days
            FolderNode.SingleChildSet trashStore = model.dataModel.trashStore;
            trashStore.ensureEntry();
            ImfFolder trash = (TrashFile) trashStore.entry;
            Iterator<ImfFolder> folders = trash.subFolders.iterator();
            while (folders.hasNext()) {
                ManagedFile folder = folders.next();
                // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; a folder last modified eight
                // days ago is deleted, one from yesterday is kept.
                boolean isRecent = System.currentTimeMillis() - folder.getLastModified() < 604800000L;
                if (!isRecent && !trash.subFolders.reloadEntry(folder)) {
                    AppLog.logError("Failed to delete file from trash.");
                }
            }
            for (ImfDataFile file : trash.files) {
                boolean isRecent = System.currentTimeMillis() - file.getLastModified() < 604800000L;
                if (!isRecent && !trash.removeFile(file)) {
                    AppLog.logError("Failed to delete file from trash.");
                }
            }

            // Migrate legacy backups
            FolderNode.SingleChildSet backupsStore = model.dataModel.backupsStore;
            backupsStore.ensureEntry();
            ImfDocumentStore backups = (ImfDocumentStore) backupsStore.entry;
            FolderNode.MultiChildSet legacyFolders = backups.documentStore;
            // With no legacy folders the task ends here; this is the last step, so nothing else is
            // skipped.
            if (legacyFolders.size() < 1) {
                return;
            }
            AppLog.logInfo("Migrating " + legacyFolders.size() + " legacy backup folders.");
            for (ImfArchive folder : (FolderNode.MultiChildSet<ImfArchive>) legacyFolders) {
                Iterator<ImfDataFile> backupFiles = folder.files.iterator();
                while (backupFiles.hasNext()) {
                    ManagedFile backupFile = backupFiles.next();
                    // Each file gets a name unique within backups (its ".imf" kept), so moved
                    // files do not collide.
                    String backupFileName = FileUtils.uniqueName(backups, backupFile.getName());
                    if (!((FolderNode.MultiChildSet) backups.backupStore).adoptEntry(backupFile, backupFileName)) {
                        AppLog.logError("Failed to move legacy backup file.");
                    }
                }
                // The legacy folder is removed after its files have been moved, even if some moves
                // were logged as failed.
                if (!legacyFolders.reloadEntry(folder)) {
                    AppLog.logError("Failed to delete legacy backup folder.");
                }
            }
        }
    }

    public ModelCleanupTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
