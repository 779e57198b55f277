/*
 * Holds the shared byte count and recency order for ResourceEntries. Entries lock on this cache
 * while changing list links or totalSize, and listeners are told only after that lock is released.
 */
package app.cache;

import java.util.ArrayList;

/**
 * A memory budget shared by {@link ResourceEntry}s. Entries holding a value are kept in a circular
 * list from least (head.next) to most recently used (head.previous); when their sizes together
 * pass maxSize, the least recently used values are evicted.
 */
public final class MemoryCache {

    public final long maxSize;
    public long totalSize = 0;
    final ResourceEntry<Object> head;

    public MemoryCache(long maxSize) {
        this.maxSize = maxSize;
        // head is a sentinel that holds no value; an empty list is head linked to itself, which is
        // where trimToSize stops.
        head = new ResourceEntry<>(this);
        head.previous = head;
        head.next = head;
    }

    /** Links entry as the most recently used. Called with the cache locked. */
    void linkLast(ResourceEntry<?> entry) {
        // linkLast does not add to totalSize; callers add the entry's size themselves.
        ResourceEntry<Object> last = head.previous;
        entry.previous = last;
        entry.next = head;
        last.next = entry;
        head.previous = entry;
        entry.inUse = true;
    }

    /** Called with the cache locked. */
    void unlink(ResourceEntry<?> entry) {
        // An entry that is already unlinked is skipped, so its size is never subtracted twice.
        if (!entry.inUse) return;
        entry.previous.next = entry.next;
        entry.next.previous = entry.previous;
        entry.previous = null;
        entry.next = null;
        entry.inUse = false;
        totalSize -= entry.size;
    }

    /** Evicts least recently used values until at most limit bytes are held. */
    public void trimToSize(long limit) {
        ArrayList<Object[]> evicted = new ArrayList<>();
        synchronized (this) {
            while (totalSize > limit && head.next != head) {
                ResourceEntry<?> entry = head.next;
                // detach unlinks the entry, so head.next moves on with each pass.
                evicted.add(entry.detach());
            }
        }
        for (Object[] e : evicted) ResourceEntry.notifyEvicted(e);
    }

    public void evictAll() {
        // A limit of -1 is below any total of 0 or more, so every value is evicted.
        trimToSize(-1);
    }
}
