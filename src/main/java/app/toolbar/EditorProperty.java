/*
 * Base for typed properties identified by a string key. register hands the registry this key
 * together with helpers built around this property. The resulting ButtonFactory gathers properties
 * in its items set and asks the property to build a button from them. Subclasses supply
 * createButton, which receives the view, the context, the gathered items and a
 * BatchSetActionSupplier.
 */
package app.toolbar;

import app.buttons.BaseButton;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.HashSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class EditorProperty<T> extends Property<T> {
    public final Class<T> type;
    public final String key;

    public EditorProperty(final Class<T> type, final String key, final Supplier<T> getter, final Consumer<T> setter) {
        super(getter, setter);
        this.type = type;
        this.key = key;
    }

    @Override
    public void register(final ToolbarItemFactory.ItemRegistry callback) {
        // Passes the ButtonFactory class and this key, together with a predicate, a supplier and a
        // consumer that each hold this property.
        callback.getOrCreate(ButtonFactory.class, this.key, new SameKeyPredicate(this), new NewPropertyCacheSupplier(this), new AddPropertyConsumer(this));
    }

    /**
     * Implementations read the values of the properties in items and obtain their setter through
     * getter; FillColorProperty casts getter to BatchSetActionSupplier.
     */
    public abstract BaseButton createButton(final EditorView view, final PropertyContext context, final HashSet items, final Supplier getter);

    public final class ButtonFactory implements ToolbarItemFactory.ViewProvider {
        /**
         * Properties collected into this factory. Because it is a HashSet, a duplicate is held
         * once and iteration order is unspecified.
         */
        public final HashSet items;
        public final EditorProperty<T> p = EditorProperty.this;

        {
            this.items = new HashSet<>();
        }

        @Override
        public final BaseButton createView(final PropertyContext context) {
            // A new BatchSetActionSupplier is built on each call, tied to this factory and the
            // context's view.
            return EditorProperty.this.createButton(context.view, context, this.items, new BatchSetActionSupplier(this, context.view));
        }
    }
}
