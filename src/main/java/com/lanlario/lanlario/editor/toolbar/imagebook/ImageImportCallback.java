/*
 * Receives the uri of one picked image and loads it through the resource cache with an
 * ImageStreamLoader. It then adds the image to the target category, refreshes the grid and saves
 * the image book. A null uri or a failed load is logged and changes nothing.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.net.Uri;

import app.util.callback.Callback;
import app.signin.ImageStreamLoader;
import app.resource.DrawableSource;
import app.resource.ImageResource;
import app.resource.ResourceCache;
import app.core.AppLog;

import java.util.Collections;
import java.util.List;

public final class ImageImportCallback implements Callback {
    public final ImageBookView bookView;
    public final ImageBookCategory category;

    public ImageImportCallback(ImageBookView bookView, ImageBookCategory category) {
        this.bookView = bookView;
        this.category = category;
    }

    @Override
    public final void call(Object data) {
        Uri uri = (Uri) data;
        ImageBookView bookView = this.bookView;
        int DEFAULT_INDEX = ImageBookView.DEFAULT_INDEX;

        if (uri == null) {
            AppLog.logWarning("Null uri returned");
        } else {
            ResourceCache cache = bookView.activity.viewModel.dataModel.resourceManager;
            ImageResource imageResource = cache.getImage(new ImageStreamLoader(bookView, uri));

            if (imageResource == null) {
                AppLog.logError("Failed to put resource.");
            } else {
                List<DrawableSource> list = Collections.singletonList(imageResource);
                // addImages skips an image whose id the category already holds, so such an image
                // is not added a second time.
                this.category.addImages(list);

                bookView.refreshAdapter();
                bookView.saver.saveData();
            }
        }
    }
}
