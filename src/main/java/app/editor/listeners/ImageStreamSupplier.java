package app.editor.listeners;

import android.net.Uri;

import java.io.InputStream;

import app.util.callback.StreamSupplier;

/**
 * Provides an {@link InputStream} for a file picked by the user so the
 * resource store can load its bytes when needed.
 */
public final class ImageStreamSupplier implements StreamSupplier {
    public final ImageToolPanel owner;

    public final Uri uri;

    public ImageStreamSupplier(ImageToolPanel owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }
    /**
     * Each call opens a new stream through the activity. Nothing here closes it, so closing is
     * left to the caller.
     */
    @Override
    public InputStream openStream() {
        return owner.activity.openUriStream(uri);
    }
}
