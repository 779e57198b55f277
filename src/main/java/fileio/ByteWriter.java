/*
 * Bytes go in at position through put, or through the array after ensureCapacity. Growth swaps in
 * a larger holder, so any array obtained earlier goes stale. After close, every method that needs
 * the buffer throws IllegalStateException.
 */
package fileio;

/**
 * A growable in-memory buffer. position is where the next byte goes and size is the high-water
 * mark of written data; callers that write through the array or bufferHolder move both.
 */
public final class ByteWriter {

    public BufferHolder bufferHolder = new BufferHolder(256);
    public int position = 0;
    public int size = 0;

    /** Makes room for count more bytes at position. */
    public void ensureCapacity(int count) {
        BufferHolder holder = bufferHolder;
        if (holder == null) throw new IllegalStateException("Buffer not assigned.");
        int needed = position + count;
        if (needed > holder.array.length) {
            // Grows to at least double: 256 bytes with position 256 and count 10 needs 266, so the
            // new array has 512.
            BufferHolder grown = new BufferHolder(Math.max(needed, holder.array.length * 2));
            // Only the first size bytes are carried over.
            System.arraycopy(holder.array, 0, grown.array, 0, Math.max(size, 0));
            bufferHolder = grown;
        }
    }

    /** Writes one byte; the char is cut to 8 bits. */
    public void put(char c) {
        ensureCapacity(1);
        bufferHolder.array[position++] = (byte) c;
        size = Math.max(position, size);
    }

    public byte[] getArray() {
        if (bufferHolder == null) throw new IllegalStateException("Buffer not assigned.");
        return bufferHolder.array;
    }

    /** The backing array; its first size bytes are the written data. */
    public byte[] getData() {
        return getArray();
    }

    public void close() {
        bufferHolder = null;
    }
}
