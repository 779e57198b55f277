/*
 * Stand-in for Firebase's LibraryVersionComponent (firebase-common, not served here): the
 * extractor that reads a library or platform version from a context.
 */
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {
    }

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
