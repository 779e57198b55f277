/*
 * Checks NaturalOrderComparator's order: null sorts before empty, empty before names, and
 * zero-padded 01 before 1a. A digit run longer than any long still sorts after 10 by value. The
 * second test checks that a name which is a prefix of another sorts first.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Sticker folders are imported in this order (J54): numbers by value, text by characters. */
public class NaturalOrderComparatorTest {
    @Test
    public void sortsDigitRunsByValueAndKeepsNullsAndEmptyFirst() {
        List<String> names = Arrays.asList("img10.png", "img2.png", null, "img1b.png", "", "img01.png",
                "img99999999999999999999.png", "img1a.png");
        names.sort(new NaturalOrderComparator());
        assertEquals(Arrays.asList(null, "", "img01.png", "img1a.png", "img1b.png", "img2.png", "img10.png",
                "img99999999999999999999.png"), names);
    }

    @Test
    public void shorterPrefixComesFirst() {
        assertEquals(-1, Integer.signum(NaturalOrderComparator.compareNatural("page", "page2")));
        assertEquals(0, NaturalOrderComparator.compareNatural("a7", "a7"));
    }
}
