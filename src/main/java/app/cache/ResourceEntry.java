/*
 * Each entry holds at most one value and takes part in its cache's recency list. put, get and
 * release change the entry under the cache's lock, while listeners are called after that lock is
 * dropped.
 */
package app.cache;

/**
 * One value held in a {@link MemoryCache}, weighed by size. The value stays until the cache
 * evicts it for space, it is replaced, or it is released; key is then told through onEvicted.
 * get() returns null once the value has gone.
 */
public final class ResourceEntry<T> {

    public final MemoryCache cache;
    public T value;
    public ResourceEntry previous;
    public ResourceEntry next;
    public int size;
    /** Told when the value leaves the cache; may be null. */
    public EvictionListener key;
    /** Whether the entry is linked into the cache's list. */
    public boolean inUse;

    public ResourceEntry(MemoryCache cache) {
        this.cache = cache;
    }

    /** Returns the value, marking it as recently used, or null. */
    public T get() {
        synchronized (cache) {
            // Only a linked entry is moved to the most recent end; unlink subtracts its size, so
            // the size is added back before relinking.
            if (value != null && inUse) {
                cache.unlink(this);
                cache.totalSize += size;
                cache.linkLast(this);
            }
            return value;
        }
    }

    /** Holds value, weighing size bytes; a value held before is evicted. */
    public void put(T value, int size, EvictionListener listener) {
        Object[] old;
        synchronized (cache) {
            // Detaching first takes out the old value and its size, so the old value is never
            // counted alongside the new one.
            old = detach();
            this.value = value;
            this.size = size;
            this.key = listener;
            // A null value leaves the entry unlinked and counting zero bytes.
            if (value != null) {
                cache.linkLast(this);
                cache.totalSize += size;
            }
        }
        notifyEvicted(old);
        // Trimming happens after notifying, and it may evict other entries, or this one if it
        // alone exceeds maxSize.
        cache.trimToSize(cache.maxSize);
    }

    /** Drops the value and tells its listener. */
    public void release() {
        Object[] old;
        synchronized (cache) {
            old = detach();
        }
        notifyEvicted(old);
    }

    /** Unlinks and empties the entry; returns {value, listener} to notify, or null. Cache locked. */
    Object[] detach() {
        cache.unlink(this);
        Object[] old = value != null ? new Object[]{value, key} : null;
        value = null;
        size = 0;
        key = null;
        return old;
    }

    static void notifyEvicted(Object[] old) {
        // Nothing is told when no value was held or no listener was given.
        if (old != null && old[1] != null) {
            ((EvictionListener) old[1]).onEvicted(old[0]);
        }
    }
}
