/*
 * Supplies an InputStream for a fixed Uri; each openStream call asks the editor's activity to open
 * that Uri.
 */
package app.editor2;

import android.net.Uri;

import app.util.callback.StreamSupplier;

import java.io.InputStream;

public final class UriStreamSupplier implements StreamSupplier {

    public final PagesEditor host;

    public final Uri uri;

    public UriStreamSupplier(PagesEditor host, Uri uri) {
        this.host = host;
        this.uri = uri;
    }

    @Override
    public final InputStream openStream() {
        return this.host.activity.openUriStream(this.uri);
    }

}
