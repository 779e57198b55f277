/*
 * Base for toolbar properties that hold a getter and a setter for one value. Binding snapshots a
 * property's value so the old value stays available after the setter changes it.
 */
package app.toolbar;

import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class Property<T> implements ToolbarItemFactory {
    public final Supplier<T> getter;
    public final Consumer<T> setter;

    public Property(final Supplier<T> getter, final Consumer<T> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public static final class Binding<P extends Property<T>, T> {
        public final P owner;
        public final T original;
        public T value;

        /**
         * original is read from the getter once, here; value stays null until a caller sets it.
         */
        public Binding(final P owner) {
            this.owner = owner;
            this.original = owner.getter.get();
        }
    }
}
