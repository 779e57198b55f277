/*
 * Defaults report a resource as not ready, with no delayed loading, cancel signals ignored, no
 * removal and not bundled.
 */
package app.resource;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
    default boolean isReady() {
        return false;
    }

    //override to provide delayed loading
    default void load2() throws Exception {}

    default void setCancelSignal(CancelSignal cancelSignal) {}

    default boolean remove() {
        return false;
    }

    default boolean isBundled() {
        return false;
    }

    String getName2();

    InputStream openStream() throws IOException;
}
