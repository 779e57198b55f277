/*
 * A shared, stateless decoder. Each decode call builds a ZlibInputStream, which reads the first
 * two bytes at once to choose between zlib and raw deflate.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Decoder which, when given an InputStream which is zlib encoded, returns a decoded version of
 * the same InputStream.
 */
public final class ZlibDecoder implements Decoder {

    public static final ZlibDecoder instance = new ZlibDecoder();

    @Override
    public InputStream decode(InputStream compressed) throws IOException {
        return new ZlibInputStream(compressed);
    }

}
