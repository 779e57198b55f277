/*
 * Delays the decoder call until data is first needed. For example, a GZIPInputStream's header read
 * happens on the first read rather than when DecompressingEntity hands the stream out.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper around {@link java.io.InputStream} which decodes lazily the first time the stream is
 * read, skipped or asked for its available bytes. The data needs to be encoded using the same
 * encoding as the decoder uses.
 */
public final class LazyDecodingInputStream extends InputStream {

    /**
     * This stays null until the first read, skip or available call.
     */
    public InputStream decodedStream;
    public final InputStream rawStream;
    public final Decoder decoder;

    public LazyDecodingInputStream(InputStream rawStream, Decoder decoder) {
        this.rawStream = rawStream;
        this.decoder = decoder;
    }

    /**
     * Called at the start of every read, skip and available. The decoder runs only once, and its
     * stream is kept.
     */
    public void ensureDecoder() throws IOException {
        if (decodedStream == null) {
            decodedStream = decoder.decode(rawStream);
        }
    }

    @Override
    public int read() throws IOException {
        ensureDecoder();
        return decodedStream.read();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        ensureDecoder();
        return decodedStream.skip(byteCount);
    }

    @Override
    public int available() throws IOException {
        ensureDecoder();
        return decodedStream.available();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ensureDecoder();
        return decodedStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        ensureDecoder();
        return decodedStream.read(buffer, offset, len);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void close() throws IOException {
        // The decoded stream is closed only if it was created. The raw stream is closed in every
        // case, even when closing the decoded stream throws.
        try {
            if (decodedStream != null) {
                decodedStream.close();
            }
        } finally {
            rawStream.close();
        }
    }

}
