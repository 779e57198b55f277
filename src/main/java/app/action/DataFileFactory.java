/*
 * Supplies the folder tree with new ImfDataFile children, each wired to the activity's current
 * ResourceCache when one exists.
 */
package app.action;

import app.imf.file.ImfDataFile;
import app.resource.ResourceCache;
import app.core.AppLog;
import app.sync.files.FolderNode.ChildFactory;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.ManagedFile;

import com.lanlario.lanlario.CoreActivity;

import java.io.File;

public final class DataFileFactory implements ChildFactory {
    public final CoreActivity activity;

    public DataFileFactory(CoreActivity coreActivity) {
        this.activity = coreActivity;
    }

    @Override // app.sync.files.FolderNode.ChildFactory
    public final ManagedFile create(ChildSet childSet, File file) {
        ImfDataFile dataFile = new ImfDataFile(null, file);
        ResourceCache cache = this.activity.viewModel.dataModel.resourceManager;
        // When the cache is missing, a warning is logged and the file keeps whatever
        // resourceManager its constructor gave it; creation does not fail.
        if (cache == null) {
            AppLog.logWarning("Assigning null ResourceManager to ImfDataFile.");
        } else {
            dataFile.resourceManager = cache;
        }
        return dataFile;
    }
}
