/*
 * Implements Map on one flat Object array that holds each key at an even index and its value in
 * the next slot. Lookups scan linearly, and every insertion of a new key or removal of a key
 * reallocates the array. A null table and a zero-length array both mean an empty map. put, putAll
 * and setValue reject null keys and values. The entry, key and value views are built as copies
 * when they are requested. Entries, however, read the outer table at a fixed index, so they follow
 * later changes at that position.
 */
package app.util.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of {@link java.util.Map} interface using an array as backing storage.
 */
public final class ArrayMap<K, V> implements Map<K, V> {


    /**
     * table[2k] is a key and table[2k+1] is its value. The field is null before the first put,
     * after clear, and after the last pair is removed.
     */
    public Object[] table;

    /**
     * Map entry addressed by its key's even index in the outer table; it holds no key or value of
     * its own.
     */
    public final class ArrayMapEntry implements Map.Entry<K, V> {

        public final int index;

        public ArrayMapEntry(int index) {
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final K getKey() {
            return (K) table[index];
        }

        @SuppressWarnings("unchecked")
        @Override
        public final V getValue() {
            return (V) table[index + 1];
        }

        @Override
        public final V setValue(V value) {
            // The write goes straight into the outer table, so the map sees the new value; null is
            // rejected just as put rejects it.
            if (value == null) {
                throw new NullPointerException("Key or value must not be null.");
            }
            final V oldValue = getValue();
            table[index + 1] = value;
            return oldValue;
        }

        @Override
        public final int hashCode() {
            // Hashes by key alone, while equals matches only other ArrayMap entries whose key and
            // value are both equal.
            return getKey().hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof ArrayMap<?, ?>.ArrayMapEntry)) {
                return false;
            }
            final ArrayMap<?, ?>.ArrayMapEntry entry = (ArrayMap<?, ?>.ArrayMapEntry) obj;
            return getKey().equals(entry.getKey()) && getValue().equals(entry.getValue());
        }

    }

    // lookup index for key

    public final int indexOfKey(final Object key) {
        // Returns the even slot index of the key, or -1 for an empty map or a null key; for
        // example, with table [a,1,b,2], key b gives 2.
        if (isEmpty() || key == null) {
            return -1;
        }
        for (int i = 0; i < table.length; i += 2) {
            if (key.equals(table[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void clear() {
        // Dropping the array is enough, because isEmpty and size treat null as empty.
        table = null;
    }

    @Override
    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (isEmpty() || value == null) {
            return false;
        }
        // Values sit at odd indexes, so the scan starts at 1 and steps by 2.
        int i = 1;
        while (i < table.length) {
            if (value.equals(table[i])) {
                return true;
            }
            i += 2;
        }
        return false;
    }

    @Override
    public final Set<java.util.Map.Entry<K,V>> entrySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        // LinkedHashSet keeps the table's insertion order, and each entry gets its key's even
        // index.
        final Set<java.util.Map.Entry<K,V>> entries = new LinkedHashSet<>();
        for (int i = 0; i < table.length; i += 2) {
            entries.add(new ArrayMapEntry(i));
        }
        return Collections.unmodifiableSet(entries);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V get(Object key) {
        final int index = indexOfKey(key);
        // The value is one slot after the key. A missing key yields null, which cannot be mistaken
        // for a stored value because null values are never stored.
        return index < 0 ? null : (V) table[index + 1];
    }

    @Override
    public final boolean isEmpty() {
        // A zero-length array also counts as empty; putAll with an empty map on an empty table
        // leaves one.
        return table == null || table.length == 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Set<K> keySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        final Set<K> keys = new LinkedHashSet<>();
        for (int i = 0; i < table.length; i += 2) {
            keys.add((K) table[i]);
        }
        return Collections.unmodifiableSet(keys);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V put(final K key, final V value) {
        if (key == null || value == null) {
            throw new NullPointerException("Key or value must not be null.");
        }
        V oldValue = null;
        if (table == null) {
            // The first pair creates a table of two slots.
            table = new Object[] { key, value };
        } else {
            final int index = indexOfKey(key);
            // A new key grows the array by exactly two slots and is appended, which keeps
            // insertion order but copies the whole table on each put.
            if (index < 0) {
                final Object[] newTable = new Object[table.length + 2];
                System.arraycopy(table, 0, newTable, 0, table.length);
                newTable[table.length] = key;
                newTable[table.length + 1] = value;
                table = newTable;
            } else {
                // An existing key keeps its position, and only its value slot changes.
                oldValue = (V) table[index + 1];
                table[index + 1] = value;
            }
        }
        return oldValue;
    }

    @Override
    public final void putAll(final Map<? extends K, ? extends V> map) {
        // On an empty map the table is sized for exactly map.size() pairs, and pairs are copied
        // with no check for repeated keys.
        if (table == null || table.length == 0) {
            int i = 0;
            table = new Object[map.size() << 1];
            for (final java.util.Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                table[i++] = entry.getKey();
                table[i++] = entry.getValue();
            }
        } else {
            final int tableSize = table.length;
            // Room for every incoming pair is allocated up front. A null key or value throws
            // before table is reassigned, so on this path the map stays unchanged. For example, 2
            // existing pairs (4 slots) plus a 3-entry map that shares one key give a 10-slot
            // array; i ends at 8, and the array is cut to 8.
            final Object[] newTable = new Object[tableSize + (map.size() << 1)];
            System.arraycopy(table, 0, newTable, 0, tableSize);
            int i = tableSize;
            for (final java.util.Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                // The key is looked up in the old table, whose slots were copied to the same
                // indexes of newTable, so the index it finds is valid there.
                final int index = indexOfKey(entry.getKey());
                if (index >= 0) {
                    newTable[index + 1] = entry.getValue();
                } else {
                    newTable[i++] = entry.getKey();
                    newTable[i++] = entry.getValue();
                }
            }
            // Keys that overwrote in place left unused slots at the end, so the array is trimmed
            // to the i slots actually filled.
            if (i < newTable.length) {
                final Object[] temp = new Object[i];
                System.arraycopy(newTable, 0, temp, 0, i);
                table = temp;
            } else {
                table = newTable;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V remove(Object key) {
        final int index = indexOfKey(key);
        if (index < 0) {
            return null;
        }
        V oldValue = (V) table[index + 1];
        // Removing the only pair returns the map to the null table.
        if (table.length == 2) {
            table = null;
        } else {
            // The slots before and after the pair are copied into an array two slots shorter; for
            // example, removing b at index 2 from [a,1,b,2,c,3] gives [a,1,c,3].
            final Object[] newTable = new Object[table.length - 2];
            System.arraycopy(table, 0, newTable, 0, index);
            System.arraycopy(table, index + 2, newTable, index, table.length - index - 2);
            table = newTable;
        }
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Collection<V> values() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        // The initial capacity is half the table length, which is the number of pairs.
        final List<V> values = new ArrayList<>(table.length >> 1);
        for (int i = 1; i < table.length; i += 2) {
            values.add((V) table[i]);
        }
        return Collections.unmodifiableList(values);
    }

    @Override
    public final int size() {
        // Each pair takes two slots, so the size is the length shifted right by one.
        return table == null ? 0 : table.length >> 1;
    }

}
