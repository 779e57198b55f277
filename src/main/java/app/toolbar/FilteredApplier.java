/*
 * Consumer run over ToolbarItemFactory instances. Each factory that passes the context's filter
 * registers itself into the shared EntryIterable, which gathers the entries.
 */
package app.toolbar;

import java.util.function.Consumer;
import java.util.function.Function;

public final class FilteredApplier implements Consumer {
    public final PropertyContext context;
    public final ToolbarItemFactory.ItemRegistry callback;

    public FilteredApplier(final PropertyContext context, final EntryIterable callback) {
        this.context = context;
        this.callback = (ToolbarItemFactory.ItemRegistry)callback;
    }

    @Override
    public final void accept(final Object o) {
        final ToolbarItemFactory toolbarItemFactory = (ToolbarItemFactory)o;
        final Function<ToolbarItemFactory, Boolean> filter = this.context.filter;
        // A null filter lets every factory register.
        if (filter == null || filter.apply(toolbarItemFactory)) {
            toolbarItemFactory.register(this.callback);
        }
    }
}
