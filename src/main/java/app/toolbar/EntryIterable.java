package app.toolbar;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry backed by a list of label and provider pairs. Iteration follows list order over the
 * same list.
 */
public final class EntryIterable implements ToolbarItemFactory.ItemRegistry {
    public final List entries;

    public EntryIterable(final ArrayList entries) {
        this.entries = entries;
    }

    @Override
    public final Iterator<Pair<String, ToolbarItemFactory.ViewProvider>> iterator() {
        return this.entries.iterator();
    }
}
