/*
 * Contract through which toolbar sources add button providers to a shared, keyed list. register
 * calls ItemRegistry.getOrCreate, which scans the (id, provider) pairs in order and reuses the
 * first one with an equal id, a compatible class and a passing filter. Failing that, it appends a
 * new provider from the supplier, then runs the initializer on the chosen provider so the source
 * can attach itself.
 */
package app.toolbar;

import android.util.Pair;

import app.buttons.BaseButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface ToolbarItemFactory {
    void register(ItemRegistry registry);

    public interface ViewProvider {
        BaseButton createView(PropertyContext context);
    }

    public interface ItemRegistry extends Iterable<Pair<String, ViewProvider>> {
        // Reuses a registered provider with the same id and type that passes the filter, otherwise adds a new one.
        default <T extends ViewProvider> void getOrCreate(Class<T> type, String id, Function<T,Boolean> pred, Supplier<T> instance, Consumer<? super T> initializer) {
            T value = null;
            Iterator<Pair<String, ViewProvider>> items = iterator();
            while (items.hasNext()) {
                Pair<String, ViewProvider> item = items.next();
                // isAssignableFrom lets subclasses of the requested type match too.
                if (item.first.equals(id) && type.isAssignableFrom(item.second.getClass())) {
                    T casted = type.cast(item.second);
                    // A null filter accepts the first pair whose id and type match.
                    if (pred == null || pred.apply(casted)) {
                        value = casted;
                        break;
                    }
                }
            }
            if (value == null) {
                value = instance.get();
                // Precondition: the registry must be an EntryIterable, because new providers go
                // straight into its backing list, where later scans will find them.
                EntryIterable holder = (EntryIterable) this;
                ArrayList<Pair<String, ViewProvider>> list = holder.list;
                list.add(new Pair<String, ViewProvider>(id, value));
            }
            // Runs on reused and newly created providers alike.
            initializer.accept(value);
        }
    }
}
