/*
 * Turns a compressed stream into a stream of its decoded bytes.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;

public interface Decoder {

    InputStream decode(InputStream compressed) throws IOException;

}
