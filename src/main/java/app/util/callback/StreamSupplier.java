/*
 * Supplies an input stream on demand and may throw IOException while opening it.
 */
package app.util.callback;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSupplier {

    InputStream openStream() throws IOException;

}
