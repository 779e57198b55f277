/*
 * Seeds the image book with a "Stickers" category built from the app's bundled image_book assets,
 * then saves it and completes the queued task. Each asset is read through ModelCleanupTask acting
 * as a stream supplier and stored by the data model's resource manager.
 */
package app.action;

import android.content.res.AssetManager;

import app.core.AppLog;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.imf.file.FontAndImageBookFile;
import app.imf.file.SerializedObjectFile;
import app.resource.ImageResource;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;
import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookCategory;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;

import java.io.IOException;
import java.util.ArrayList;

public final class LoadStickersTask implements PrioritizedTask
{
    public final CoreActivity activity;
    public final QueuedTask task;

    @Override
    public void run()
    {
        CoreActivity activity = this.activity;
        // The data model must exist before its serialised store is walked down to the image book
        // data.
        activity.ensureModel();

        FolderNode.SingleChildSet serialisedStore = activity.viewModel.dataModel.serialisedStore;
        serialisedStore.ensureEntry();
        FolderNode.SingleChildSet imageBookDataStore = ((FontAndImageBookFile) serialisedStore.entry).imageBookDataStore;
        imageBookDataStore.ensureEntry();
        SerializedObjectFile imageDataFile = (SerializedObjectFile) imageBookDataStore.entry;
        ImageBookData imageBookData = (ImageBookData) imageDataFile.getValue();

        ArrayList stickers = new ArrayList<>();
        ResourceCache bundleIO = activity.viewModel.dataModel.resourceManager;

        AssetManager assets = activity.getAssets();
        try {
            String[] stickerList = assets.list("image_book");

            if (stickerList == null) {
                AppLog.logError("Failed to load default stickers.");
            }
            else {
                for (String fileName : stickerList) {
                    // Each file name becomes an asset stream under image_book/; a null resource is
                    // logged and skipped, so the category holds only the images that loaded.
                    ImageResource imageResource = bundleIO.getImage(new ModelCleanupTask(assets, fileName));

                    if (imageResource == null) {
                        AppLog.logError("Failed to load sample sticker as app resource");
                    }
                    else {
                        stickers.add(imageResource);
                    }
                }
            }
        }
        catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred when loading sample stickers", e);
        }

        // The category is added and saved even when listing failed or no image loaded, leaving it
        // empty, and the queued task is completed afterwards.
        imageBookData.addCategory(new ImageBookCategory("Stickers", stickers));
        imageDataFile.saveData();

        task.complete();
    }

    public LoadStickersTask(CoreActivity activity, QueuedTask task)
    {
        this.activity = activity;
        this.task = task;
    }
}
