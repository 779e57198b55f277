/*
 * Adds the owning TextAlignProperty to an AlignButtonFactory's items. TextAlignProperty.register
 * passes it to getOrCreate beside TypeMatcher and BindingSupplier.
 */
package app.toolbar;

import java.util.function.Consumer;

public final class BindingCollector implements Consumer {
    public final TextAlignProperty owner;

    public BindingCollector(final TextAlignProperty owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(final Object o) {
        final TextAlignProperty.AlignButtonFactory factory = (TextAlignProperty.AlignButtonFactory)o;
        final TextAlignProperty owner = this.owner;
        // getClass() serves only to throw NullPointerException when owner is null.
        owner.getClass();
        factory.items.add(owner);
    }
}
