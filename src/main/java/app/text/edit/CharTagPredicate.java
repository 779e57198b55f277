/*
 * Matches alignments whose sortKey equals the given character, so alignments can be filtered or
 * found by tag.
 */
package app.text.edit;

import com.lanlario.lanlario.imf.objects.text.ImfText;

import java.util.function.Predicate;

public final class CharTagPredicate implements Predicate<ImfText.Alignment> {
    public final char tag;

    public CharTagPredicate(char tag) {
        this.tag = tag;
    }

    @Override
    public boolean test(ImfText.Alignment a) {
        return a.sortKey == tag;
    }
}
