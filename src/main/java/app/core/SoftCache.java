/*
 * A thread-safe Map whose values are reachable only through soft references, so the garbage
 * collector may drop them and their keys then vanish from the cache. Each value is wrapped in a
 * CacheEntry registered with referenceQueue; every public operation first calls
 * expungeStaleEntries, which drains that queue and removes the matching map entries. get and put
 * also pass the value to retain, which keeps up to maxSize recent values strongly reachable in
 * strongRefs. entrySet and values return snapshots of values still alive, while keySet returns the
 * live key view of the backing map.
 */
package app.core;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public final class SoftCache<K, V> implements Map<K, V> {

    /** Represents a key-value pair. Wraps internally as a {@link SoftReference} object. */
    public final static class CacheEntry<V, K> extends SoftReference<V> {
        /** Associated key */
        public final K key;

        /**
         * The key is stored so expungeStaleEntries can find the map slot after the value itself
         * has been cleared.
         */
        public CacheEntry(V val, K key, ReferenceQueue<? super V> queue) {
            super(val, queue);
            this.key = key;
        }
    }


    /**
     * Amount of recently used element references to strongly store, preventing the system from
     * evicting them.
     */
    public final int maxSize;

    /**
     * Maps each key to its softly referenced {@link CacheEntry}.
     */
    public final ConcurrentHashMap map;
    /**
     * The collector enqueues a CacheEntry here after clearing its value.
     */
    public final ReferenceQueue<? super V> referenceQueue;
    public final ConcurrentLinkedQueue strongRefs;

    public final ReentrantLock lock;


    public SoftCache() {
        // With 0, retain drops each value right after adding it, so no value is held strongly and
        // entries last only as long as the collector allows.
        final int MAX_STRONG_REFERENCES = 0;
        this.maxSize = Math.max(0, MAX_STRONG_REFERENCES);
        this.referenceQueue = new ReferenceQueue<>();
        this.lock = new ReentrantLock();
        this.map = new ConcurrentHashMap();
        this.strongRefs = new ConcurrentLinkedQueue();
    }

    /**
     * Trims oldest-first under the lock so the add and the trim happen as one step. With maxSize
     * 2, retaining A, B, C evicts A; a value retained twice takes two slots.
     */
    public final void retain(V value) {
        this.lock.lock();
        try {
            this.strongRefs.add(value);
            while (strongRefs.size() > maxSize ) {
                strongRefs.poll();
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final void expungeStaleEntries() {
        while (true) {
            // A queued entry's value has already been collected, so its key is removed from the
            // map if the key still maps to that entry.
            CacheEntry entry = (CacheEntry) referenceQueue.poll();
            if (entry == null) {
                return;
            }
            // The two-argument remove leaves a newer entry stored under the same key untouched.
            map.remove(entry.key, entry);
        }
    }

    @Override
    public final void clear() {
        this.lock.lock();
        try {
            strongRefs.clear();
        } finally {
            this.lock.unlock();
        }
        expungeStaleEntries();
        map.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        expungeStaleEntries();
        return map.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        expungeStaleEntries();
        // Goes through values(), which calls get for each key, so every live value is retained and
        // compared with equals.
        Collection<V> entryValues = values();
        return entryValues != null && entryValues.contains(value);
    }

    @Override
    public final Set<Entry<K, V>> entrySet() {
        expungeStaleEntries();
        Set<K> keySet = map.keySet();
        if (keySet.isEmpty()) {
            return Collections.emptySet();
        }
        // Copy rather than live view: writes to the returned set do not reach the cache, and keys
        // whose values were collected during the walk are skipped.
        Map<K, V> entriesCopy = new HashMap<>(keySet.size());
        for (K key : keySet) {
            V value = get(key);
            if (value != null) {
                entriesCopy.put(key, value);
            }
        }
        return entriesCopy.entrySet();
    }

    /**
     * @return The references object which was previously put as {@code key}. can be null if
     * not present in the map or if references was already collected.
     */
    @Override
    public final V get(Object key) {
        V value = null;
        expungeStaleEntries();
        CacheEntry<V, K> entry = (CacheEntry<V, K>) map.get(key);
        if (entry != null) {
            // A null here means the value was collected but its entry has not been enqueued yet;
            // removing with the entry keeps a concurrent replacement.
            value = entry.get();
            if (value == null) {
                map.remove(key, entry);
            }
            else {
                retain(value);
            }
        }
        return value;
    }

    @Override
    public final boolean isEmpty() {
        expungeStaleEntries();
        return map.isEmpty();
    }

    @Override
    public final Set<K> keySet() {
        expungeStaleEntries();
        // Live view of the backing map, so removing a key through it removes it from the cache,
        // and it may still list keys whose values were cleared after the expunge.
        return map.keySet();
    }

    @Override
    public final V put(K key, V value) {
        expungeStaleEntries();
        CacheEntry<V, K> entry = new CacheEntry<>(value, key, referenceQueue);
        // The replaced entry may still be enqueued later, but its two-argument remove will not
        // match the new entry.
        CacheEntry<V, K> oldValue = (CacheEntry<V, K>) map.put(key, entry);
        retain(value);
        // Null means either no previous entry or a previous value already collected.
        return oldValue != null ?  oldValue.get() : null;
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        // A null or empty argument only expunges; otherwise each put expunges on its own.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                this.put(entry.getKey(), entry.getValue());
            }
            return;
        }
        expungeStaleEntries();
    }

    @Override
    public final V remove(Object key) {
        expungeStaleEntries();
        CacheEntry<V, K> entry = (CacheEntry<V, K>) map.remove(key);
        if (entry != null) {
            // Can be null even though the key was present, when the value was already collected.
            return entry.get();
        }
        return null;
    }

    @Override
    public final int size() {
        expungeStaleEntries();
        // May count entries whose values were cleared but not yet enqueued.
        return map.size();
    }

    @Override
    public final Collection<V> values() {
        expungeStaleEntries();
        Collection<K> collection = map.keySet();
        if (collection.isEmpty()) {
            // An empty Set still satisfies the Collection return type.
            return Collections.emptySet();
        }
        ArrayList<V> values = new ArrayList<>(collection.size());
        for (K key : collection) {
            V value = get(key);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }
}
