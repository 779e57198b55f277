/*
 * Sorts Pairs by a display name kept in a separate map. Each pair's second element is the key into
 * that map, and the two names found are compared in natural order.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.util.Pair;

import app.core.NaturalOrderComparator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class PairStringComparator implements Comparator {

    public final NaturalOrderComparator collator;
    public final Map names;

    public PairStringComparator(NaturalOrderComparator collator, Map names) {
        this.collator = collator;
        this.names = names;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Pair pair1 = (Pair) o1;
        Pair pair2 = (Pair) o2;
        Map names = this.names;
        // Only the second element of each pair is read; the first does not affect the order.
        String name1 = (String) names.get(pair1.second);
        String name2 = (String) names.get(pair2.second);
        // The result is a natural-order comparison of the looked-up names, not of the pairs
        // themselves.
        return NaturalOrderComparator.compareNatural(name1, name2);
    }
}
