/*
 * Supplies an input stream for a content Uri held as the second element of a Pair. The stream is
 * opened through a ContentResolver each time it is asked for.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Pair;

import app.util.callback.StreamSupplier;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class UriInputStreamSource implements StreamSupplier {

    public final ContentResolver resolver;
    public final Pair uriPair;

    public UriInputStreamSource(ContentResolver resolver, Pair uriPair) {
        this.resolver = resolver;
        this.uriPair = uriPair;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        // The first element of the pair is not used here.
        Uri uri = (Uri) uriPair.second;
        // Each call opens a new stream that the caller must close. A Uri the resolver cannot open
        // throws FileNotFoundException.
        return resolver.openInputStream(uri);
    }
}
