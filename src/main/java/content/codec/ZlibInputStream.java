/*
 * Peeks at the first two bytes through a pushback stream, pushes them back, and uses them to
 * decide whether the Inflater should expect a zlib wrapper. All reads, skips, marks and close then
 * go straight to the inner inflater stream. That stream's close ends the Inflater exactly once.
 */
package content.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

/**
 * A wrapper around {@link java.io.InputStream} which decodes a zlib stream, or a raw deflate
 * stream when no zlib header is present.
 */
public final class ZlibInputStream extends InputStream {

    /**
     * A {@link java.util.zip.InflaterInputStream} which ends its inflater only once when closed.
     */
    public static final class ZlibInflaterStream extends InflaterInputStream {

        /**
         * Stops a second close from calling end() and closing the source again.
         */
        public boolean closed = false;

        public ZlibInflaterStream(PushbackInputStream inputStream, Inflater inflater) {
            super(inputStream, inflater);
        }

        @Override
        public void close() throws IOException {
            if (closed) {
                return;
            }
            closed = true;
            // InflaterInputStream does not end an Inflater it was given, so this stream ends it
            // here to free the inflater's native memory.
            inf.end();
            super.close();
        }
    }

    public final ZlibInflaterStream inflaterStream;

    public ZlibInputStream(InputStream in) throws IOException {
        // A capacity of 2 is exactly what the two unread calls below need.
        PushbackInputStream inputStream = new PushbackInputStream(in, 2);
        int b1 = inputStream.read();
        int b2 = inputStream.read();
        // A stream shorter than two bytes cannot hold a header, so it fails here with a
        // ZipException.
        if (b1 == -1 || b2 == -1) {
            throw new ZipException("Unexpected end of stream");
        }
        // The bytes are pushed back in reverse order so that b1 is read first again.
        inputStream.unread(b2);
        inputStream.unread(b1);

        // A zlib header uses compression method 8, a window size of at most 7 and a
        // header checksum divisible by 31; anything else is read as raw deflate data.
        int cmf = b1 & 0xff;
        int flg = b2 & 0xff;
        // For example, with bytes 0x78 0x9C the method is 8 and the window is 7. 0x789C is 30876,
        // which is 31 × 996, so noWrap is false and the zlib header is parsed.
        boolean noWrap = (cmf & 0xf) != 8 ||
                ((cmf >> 4) & 0xf) > 7 ||
                ((cmf << 8) | flg) % 31 != 0;

        // When noWrap is true, the Inflater reads raw deflate data with no header or checksum.
        inflaterStream = new ZlibInflaterStream(inputStream, new Inflater(noWrap));
    }

    @Override
    public int read() throws IOException {
        return inflaterStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return inflaterStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        return inflaterStream.read(buffer, offset, len);
    }

    @Override
    public int available() throws IOException {
        return inflaterStream.available();
    }

    @Override
    public void close() throws IOException {
        inflaterStream.close();
    }

    @Override
    public void mark(int readlimit) {
        inflaterStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return inflaterStream.markSupported();
    }

    @Override
    public void reset() throws IOException {
        inflaterStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return inflaterStream.skip(byteCount);
    }

}
