package app.editor.listeners;

import android.net.Uri;

import app.core.AppLog;
import app.resource.ImageResource;
import app.util.callback.Callback;

/**
 * Callback that receives the URI selected by the file picker and loads it as
 * an image for placement on the current page.
 */
public final class FilePickedCallback implements Callback {
    public final ImageToolPanel owner;

    public FilePickedCallback(ImageToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object arg) {
        // A null uri is only logged, and no image is placed.
        Uri uri = (Uri) arg;
        if (uri == null) {
            AppLog.logInfo("Null uri returned by file picker.");
        } else {
            // The store gets a supplier rather than bytes and opens the stream itself. A null
            // resource is logged and nothing is placed.
            ImageResource imgRes = owner.activity.viewModel.dataModel.resourceManager.getImage(new ImageStreamSupplier(owner, uri));
            if (imgRes == null) {
                AppLog.logError("Failed to add img resource.");
            } else {
                owner.settings.placeImage(imgRes);
            }
        }
    }
}
