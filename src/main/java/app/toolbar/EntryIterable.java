/*
 * Adapts an ArrayList of label and view-provider pairs to ItemRegistry by iterating the list it
 * was given. The list is stored without copying, so later additions show up in new iterations.
 */
package app.toolbar;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryIterable implements ToolbarItemFactory.ItemRegistry {
    public final ArrayList list;

    public EntryIterable(final ArrayList entries) {
        this.list = entries;
    }

    @Override
    public final Iterator<Pair<String, ToolbarItemFactory.ViewProvider>> iterator() {
        return this.list.iterator();
    }
}
