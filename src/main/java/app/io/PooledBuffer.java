/*
 * Lends byte arrays from a static pool that all instances share. The constructor takes the first
 * pooled array at least size long, or allocates a new one. close hands the array back unless the
 * pool already holds four. Use it in try-with-resources and drop the array after close, because
 * getArray then returns null.
 */
package app.io;

import java.util.ArrayDeque;

/**
 * A byte buffer taken from a shared pool for one piece of copying work and handed back on close,
 * so repeated exports reuse the same arrays.
 */
public final class PooledBuffer implements AutoCloseable {
    private static final int MAX_POOLED = 4;
    private static final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    private byte[] array;

    public PooledBuffer(int size) {
        byte[] found = null;
        synchronized (pool) {
            for (byte[] candidate : pool) {
                if (candidate.length >= size) {
                    found = candidate;
                    break;
                }
            }
            if (found != null) pool.remove(found);
        }
        array = found != null ? found : new byte[size];
    }

    public byte[] getArray() {
        return array;
    }

    @Override
    public void close() {
        byte[] released = array;
        if (released == null) return;
        array = null;
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) pool.add(released);
        }
    }
}
