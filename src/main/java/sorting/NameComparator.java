/*
 * Orders files by display name, delegating to NaturalOrderComparator.compareNatural so that runs
 * of digits compare by numeric value rather than character by character.
 */
package sorting;

import app.core.NaturalOrderComparator;
import app.sync.files.ManagedFile;

import java.util.Comparator;

/**
 * Start-screen sort mode "Name (A-Z)": display names in natural order, so "Note 2" comes before
 * "Note 10".
 */
public final class NameComparator implements Comparator<ManagedFile> {

    @Override
    public int compare(ManagedFile a, ManagedFile b) {
        return NaturalOrderComparator.compareNatural(a.getDisplayName(), b.getDisplayName());
    }
}
