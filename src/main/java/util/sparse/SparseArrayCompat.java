package util.sparse;

import helpers.IntArraySearch;

/**
 * SparseArrays map integers to Objects.  Unlike a normal array of Objects,
 * there can be gaps in the indices.
 */

public final class SparseArrayCompat<E> implements Cloneable {
    /**
     * Sentinel for a removed slot: get treats it as absent and putInternal reuses the slot in
     * place. Compared by identity only.
     */
    public static final Object DELETED = new Object();

    public int[] keys;

    public Object[] values;

    public int size;

    /**
     * Creates a new SparseArray containing no mappings, with room for a
     * default number of mappings.
     */
    public SparseArrayCompat() {
        // Initial capacity: the smallest (2^i - 12) that is at least 40 is 52 (i = 6), so 52 / 4 =
        // 13 slots.
        int s = 40;
        for (int i = 4; i < 32; i++) {
            if (40 <= (1 << i) - 12) {
                s = (1 << i) - 12;
                break;
            }
        }

        int i = s / 4;
        keys = new int[i];
        values = new Object[i];
    }

    @Override
    public final SparseArrayCompat<E> clone() {
        try {
            // Only the arrays are copied below, so the clone stores separately but shares the
            // value objects with the original.
            SparseArrayCompat<E> clone = (SparseArrayCompat<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            // This class implements Cloneable, so this exception cannot arise from super.clone().
            throw new AssertionError(cnse);
        }
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public final Object get(int key, Integer valueIfKeyNotFound) {
        int i = IntArraySearch.binarySearch(size, key, keys);

        // A DELETED slot counts as missing, so the default is returned.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void put(int key, E value) {
        int s;
        // Keys larger than every stored key go on the end without a search, which keeps the keys
        // ascending.
        if (size == 0 || key > keys[size - 1]) {
            s = size;
            if (s >= keys.length) {
                // Growth uses the same rule as the constructor. With 13 full slots, j = 56, the
                // next (2^i - 12) is 116, and there are 29 slots.
                int j = (s + 1) * 4;

                for (int i = 4; i < 32; i++) {
                    if (j <= (1 << i) - 12) {
                        j = (1 << i) - 12;
                        break;
                    }
                }
                int n = j / 4;

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                // The whole old arrays are copied, which is every live slot, since growth happens
                // only when size has reached keys.length.
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            keys[s] = key;
            values[s] = value;
            size = s + 1;
        } else {
            putInternal(key, value);
        }
    }

    // Inserts or replaces the mapping for the key, keeping the keys sorted.
    public final void putInternal(int key, E value) {
        int s;
        // keys must be ascending over [0, size). A negative result is decoded as ~insertionPoint
        // below.
        int i = IntArraySearch.binarySearch(size, key, keys);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // A DELETED slot at the insertion point is reused without shifting. Order still holds
            // because the key falls between its neighbours.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            s = size;
            if (s >= keys.length) {
                int j = (s + 1) * 4;

                int n;
                for (int i1 = 4; i1 < 32; i1++) {
                    if (j <= (1 << i1) - 12) {
                        j = (1 << i1) - 12;
                        break;
                    }
                }
                n = j / 4;

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Moves the tail [i, size) one place right to open slot i.
            s = size - i;
            if (s != 0) {
                System.arraycopy(keys, i, keys, i + 1, s);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    @Override
    public final String toString() {
        if (size <= 0) {
            return "{}";
        }

        // Rough starting capacity of 28 characters per entry, to limit regrowth.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = values[i];
            // Printing a self-reference through append would recurse without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
