/*
 * A shared, stateless decoder. Each decode call wraps the stream in a new GZIPInputStream, which
 * reads the gzip header at once, so a bad header fails inside decode.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A Decoder which, when given an InputStream which is gzip encoded, returns a decoded version of
 * the same InputStream.
 */
public final class GzipDecoder implements Decoder {

    public static final GzipDecoder instance = new GzipDecoder();

    @Override
    public InputStream decode(InputStream compressed) throws IOException {
        return new GZIPInputStream(compressed);
    }

}
