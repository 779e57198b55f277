/*
 * Since wrap shares the array, nioBuffer.putInt(0, 258) leaves array[0..3] as 0, 0, 1, 2.
 */
package fileio;

import java.nio.ByteBuffer;

/**
 * A byte array together with a big-endian ByteBuffer over it, so that callers can copy bytes into
 * the array and put numbers through the buffer at the same offsets.
 */
public final class BufferHolder {

    public final byte[] array;
    public final ByteBuffer nioBuffer;

    public BufferHolder(int capacity) {
        array = new byte[capacity];
        nioBuffer = ByteBuffer.wrap(array);
    }
}
