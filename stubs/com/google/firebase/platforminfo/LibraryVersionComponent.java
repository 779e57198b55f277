// Stand-in for Firebase Common's LibraryVersionComponent (Firebase Common is not served here): only
// the VersionExtractor interface that the app's ServiceRegistry implements.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    private LibraryVersionComponent() {
    }

    /**
     * Reads a library version from a context object.
     */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
