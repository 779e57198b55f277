/*
 * Reads are served from a window that prefetch loads from the file, and writes land in that same
 * window while advance widens a dirty span that flush writes back at bufferStart + dirtyStart.
 * Offsets are valid only while position lies inside the window or at its end; seek, prefetch and
 * reserve keep that by reusing the window or dropping it, which always flushes first. close
 * flushes and closes the file, whereas dispose only marks the access closed and drops the buffer.
 */
package fileio;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Buffered random access over one file. The buffer is a window of the file starting at
 * bufferStart; reads fill it, writes go into it and are written out by flush. position is the
 * current file position and bufferOffset (= writeOffset) its index in the buffer. Writes made
 * straight through randomAccessFile flush the window and drop it, so the window never holds stale
 * bytes.
 */
public final class BufferedFileAccess {

    /**
     * Starting window size; prefetch and reserve swap in a larger holder when one request needs
     * more.
     */
    private static final int CHUNK = 8192;

    public final File file;
    public final RandomAccessFile randomAccessFile;
    public long position = 0;
    public boolean locked = false;
    public boolean closed = false;
    public int bufferOffset = 0;
    public int writeOffset = 0;
    public BufferHolder bufferHolder = new BufferHolder(CHUNK);

    private long bufferStart = 0;
    private int bufferLength = 0;
    /**
     * An empty dirty span is dirtyEnd <= dirtyStart, which these start values give, so flush
     * writes nothing.
     */
    private int dirtyStart = Integer.MAX_VALUE;
    private int dirtyEnd = 0;

    public BufferedFileAccess(File file) throws IOException {
        this.file = file;
        this.randomAccessFile = new Channel(file);
    }

    /** The file, with every write made through it coming after the window's pending bytes. */
    private final class Channel extends RandomAccessFile {
        Channel(File file) throws IOException {
            super(file, "rw");
        }

        @Override
        public void write(int b) throws IOException {
            // Flushing first stops pending window bytes from later landing on top of this write,
            // and dropping the window stops later reads from returning the old bytes.
            dropWindow();
            super.write(b);
        }

        @Override
        public void write(byte[] b) throws IOException {
            dropWindow();
            super.write(b, 0, b.length);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            dropWindow();
            super.write(b, off, len);
        }

        /**
         * Used by flush; going through write would call dropWindow, which calls flush again.
         */
        void writeRaw(byte[] b, int off, int len) throws IOException {
            super.write(b, off, len);
        }
    }

    private void dropWindow() throws IOException {
        flush();
        bufferStart = position;
        bufferLength = 0;
        bufferOffset = writeOffset = 0;
    }

    public void checkBuffer() {
        if (bufferHolder == null) throw new IllegalStateException("Buffer not assigned.");
    }

    private void checkOpen() throws IOException {
        if (closed) throw new IOException("File access closed: " + file.getName());
        checkBuffer();
    }

    public void seek(long position) throws IOException {
        // Set before dropWindow, which starts the new window at this position.
        this.position = position;
        // The end is inclusive, so seeking to just past the window keeps it and writes can
        // continue appending.
        if (position >= bufferStart && position <= bufferStart + bufferLength) {
            bufferOffset = writeOffset = (int) (position - bufferStart);
        } else {
            dropWindow();
        }
    }

    /** Buffers count bytes from position, or as many as the file holds. */
    public void prefetch(int count) throws IOException {
        checkOpen();
        if (position >= bufferStart && position + count <= bufferStart + bufferLength) {
            bufferOffset = writeOffset = (int) (position - bufferStart);
            return;
        }
        flush();
        if (bufferHolder.array.length < count) {
            bufferHolder = new BufferHolder(count);
        }
        byte[] array = bufferHolder.array;
        int read = 0;
        randomAccessFile.seek(position);
        // Fills the whole array rather than count bytes, so later reads are served from memory;
        // read may return less than asked, and at end of file the window is left short.
        while (read < array.length) {
            int n = randomAccessFile.read(array, read, array.length - read);
            if (n < 0) break;
            read += n;
        }
        bufferStart = position;
        bufferLength = read;
        bufferOffset = writeOffset = 0;
    }

    private void require(int count) throws IOException {
        prefetch(count);
        // After a refill bufferOffset is 0, so with 2 bytes left before end of file a count of 4
        // throws EOFException.
        if (bufferLength - bufferOffset < count) {
            throw new EOFException("End of file at " + position + ": " + file.getName());
        }
    }

    private void moved(int count) {
        position += count;
        bufferOffset += count;
        writeOffset = bufferOffset;
    }

    public int readByte() throws IOException {
        require(1);
        // Masked to 0..255; end of file throws EOFException instead of giving -1.
        int b = bufferHolder.array[bufferOffset] & 0xff;
        moved(1);
        return b;
    }

    public int readInt() throws IOException {
        require(4);
        // Big-endian: bytes 00 00 01 02 read as 258.
        int value = ByteBuffer.wrap(bufferHolder.array, bufferOffset, 4).getInt();
        moved(4);
        return value;
    }

    /** Reads up to the delimiter, which is consumed but not returned. */
    public byte[] readUntil(char delimiter) throws IOException {
        byte[] out = new byte[32];
        int count = 0;
        int b;
        // Compares the delimiter's low 8 bits; if the file ends first, EOFException is thrown and
        // the bytes read so far stay consumed.
        while ((b = readByte()) != (delimiter & 0xff)) {
            if (count == out.length) out = Arrays.copyOf(out, count * 2);
            out[count++] = (byte) b;
        }
        return Arrays.copyOf(out, count);
    }

    /** Reads bytes.length bytes and tells whether they equal bytes. */
    public boolean readMatches(byte[] bytes) throws IOException {
        require(bytes.length);
        boolean match = true;
        for (int i = 0; i < bytes.length; i++) {
            if (bufferHolder.array[bufferOffset + i] != bytes[i]) match = false;
        }
        // Moves past the bytes whether or not they matched.
        moved(bytes.length);
        return match;
    }

    public byte[] getBuffer() {
        checkBuffer();
        return bufferHolder.array;
    }

    /** Makes room in the window for count bytes at position (at writeOffset). */
    public void reserve(int count) throws IOException {
        checkOpen();
        // Writing past the window's end would leave a gap of unknown bytes, so the window is
        // dropped and restarted at position.
        if (position < bufferStart || position > bufferStart + bufferLength) {
            dropWindow();
        }
        int offset = (int) (position - bufferStart);
        // A window of 8192 from bufferStart 0, with position 8190 and count 4: 8194 doesn't fit,
        // so the window is flushed and restarted at 8190.
        if (offset + count > bufferHolder.array.length) {
            dropWindow();
            if (count > bufferHolder.array.length) {
                bufferHolder = new BufferHolder(count);
            }
            offset = 0;
        }
        bufferOffset = writeOffset = offset;
    }

    /** Takes count bytes placed at writeOffset as written. */
    public void advance(int count) {
        // A dirty span of 0..4 plus 4 bytes at offset 10 gives 0..14; flush then rewrites 4..9 as
        // well, from the window's own copy.
        dirtyStart = Math.min(dirtyStart, writeOffset);
        dirtyEnd = Math.max(dirtyEnd, writeOffset + count);
        moved(count);
        bufferLength = Math.max(bufferLength, bufferOffset);
    }

    /** Writes one byte; the char is cut to 8 bits. */
    public void putChar(char c) throws IOException {
        reserve(1);
        bufferHolder.array[writeOffset] = (byte) c;
        advance(1);
    }

    public void write(byte[] bytes) throws IOException {
        reserve(bytes.length);
        System.arraycopy(bytes, 0, bufferHolder.array, writeOffset, bytes.length);
        advance(bytes.length);
    }

    public void flush() throws IOException {
        if (dirtyEnd > dirtyStart && bufferHolder != null) {
            // The file pointer is put back, so direct reads and writes through randomAccessFile
            // keep their place.
            long pointer = randomAccessFile.getFilePointer();
            randomAccessFile.seek(bufferStart + dirtyStart);
            ((Channel) randomAccessFile).writeRaw(bufferHolder.array, dirtyStart, dirtyEnd - dirtyStart);
            randomAccessFile.seek(pointer);
        }
        dirtyStart = Integer.MAX_VALUE;
        dirtyEnd = 0;
    }

    /** Writes pending bytes out, so that randomAccessFile.length() and direct reads are current. */
    public void refresh() throws IOException {
        checkOpen();
        dropWindow();
    }

    public synchronized void unlock() {
        locked = false;
        notifyAll();
    }

    public void close() throws IOException {
        try {
            flush();
        } finally {
            randomAccessFile.close();
        }
    }

    /** Releases the buffer; the access cannot be used afterwards. */
    public void dispose() {
        closed = true;
        // After this, flush finds no buffer and writes nothing, so pending bytes reach the file
        // only if flush or close ran first.
        bufferHolder = null;
        bufferLength = 0;
    }
}
