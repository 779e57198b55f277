/*
 * Called outside the cache lock, with the value that just left the cache.
 */
package app.cache;

/**
 * Told when a value leaves a {@link MemoryCache}: evicted for space, replaced or released.
 */
public interface EvictionListener {
    void onEvicted(Object value);
}
