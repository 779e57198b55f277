/*
 * Creates a fresh AlignButtonFactory with the owner as its enclosing instance. It is the create
 * step that TextAlignProperty.register passes to getOrCreate.
 */
package app.toolbar;

import java.util.function.Supplier;

public final class BindingSupplier implements Supplier {
    public final TextAlignProperty owner;

    public BindingSupplier(final TextAlignProperty owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        final TextAlignProperty owner = this.owner;
        return owner.new AlignButtonFactory();
    }
}
