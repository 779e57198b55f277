/*
 * Drives a MemoryCache with a budget of 100 through ResourceEntry handles. Every value reported on
 * eviction, replacement, release or trim is collected in one list, so the order of removals can be
 * checked.
 */
package app.cache;

// J29 J61 J97 (page bitmaps and thumbnails held in memory): least recently used values go first once the
// sizes pass the budget; replaced, released and trimmed values are reported.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MemoryCacheTest {
    public final List<Object> evicted = new ArrayList<>();
    public final MemoryCache cache = new MemoryCache(100);

    public ResourceEntry<String> entry(String value, int size) {
        ResourceEntry<String> entry = new ResourceEntry<>(cache);
        entry.put(value, size, evicted::add);
        return entry;
    }

    @Test
    public void leastRecentlyUsedIsEvictedBySize() {
        ResourceEntry<String> a = entry("a", 40), b = entry("b", 40);
        a.get(); // b is now the least recently used
        // 40+40+40 = 120 exceeds 100, so b, the least recently used, is evicted, leaving 80.
        ResourceEntry<String> c = entry("c", 40);
        assertEquals(List.of("b"), evicted);
        assertNull(b.get());
        assertEquals("a", a.get());
        assertEquals(80, cache.totalSize);

        // Replacing c reports c; then a's 40 plus 70 makes 110, over 100, so a is evicted too,
        // leaving 70.
        c.put("c2", 70, evicted::add); // replaced, and a no longer fits beside it
        assertEquals(List.of("b", "c", "a"), evicted);
        assertEquals(70, cache.totalSize);

        c.release();
        assertEquals(0, cache.totalSize);
        ResourceEntry<String> d = entry("d", 30);
        entry("e", 30);
        // d and e make 60; trimming to 30 drops the older entry, d, leaving e's 30.
        cache.trimToSize(30); // as on a low-memory warning
        assertEquals(List.of("b", "c", "a", "c2", "d"), evicted);
        assertNull(d.get());
        cache.evictAll();
        assertEquals(0, cache.totalSize);
        assertEquals("e", evicted.get(5));
    }
}
