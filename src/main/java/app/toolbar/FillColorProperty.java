/*
 * Fill color property under the key "fill_color". Its button is a ColorSwatchButton that starts at
 * the color shared by all collected properties. Changes go through the consumer taken from the
 * batch supplier.
 */
package app.toolbar;

import android.graphics.drawable.Drawable;

import app.buttons.BaseButton;
import app.editor.EditorTab;
import app.editor.toolbar.ColorSwatchButton;
import app.shapes.FillColorConsumer;
import app.shapes.FillColorSupplier;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class FillColorProperty extends EditorProperty<Integer> {
    public FillColorProperty(final FillColorSupplier getter, final FillColorConsumer setter) {
        super(Integer.class, "fill_color", getter, setter);
    }

    @Override
    public final BaseButton createButton(final EditorView view, final PropertyContext context, final HashSet items, final Supplier getter) {
        // Null values are skipped, and a second distinct color breaks out early, leaving common
        // null. Example: items reading 0xFF0000, null, 0xFF0000 end with common 0xFF0000, while
        // 0xFF0000 and 0x00FF00 stop with common null.
        final Iterator iterator = items.iterator();
        Integer common = null;
        Integer current = null;
        // Color shared by all bound properties, or null when they differ
        while (true) {
            if (!iterator.hasNext()) {
                common = current;
                break;
            }
            // Each item must be an EditorProperty whose getter yields an Integer, or the cast
            // throws.
            final Integer value = (Integer) ((EditorProperty) iterator.next()).getter.get();
            if (value == null) {
                continue;
            }
            if (current != null && !current.equals(value)) {
                break;
            }
            current = value;
        }
        // The consumer comes from the BatchSetActionSupplier that ButtonFactory passes.
        final Consumer<Integer> consumer = (Consumer<Integer>)((BatchSetActionSupplier)getter).get();
        final EditorTab editor = view.getEditor();
        // Mixed colors, all-null values and an empty items set each start the swatch at 0.
        final int intValue = (common != null) ? common.intValue() : 0;
        final Drawable drawable = view.getEditor().getDrawable(R.drawable.ic_fill);
        // Throws on a null context here, before the context is wrapped in the callback adapter.
        Objects.requireNonNull(context);
        return (BaseButton)new ColorSwatchButton(editor, intValue, drawable, consumer, new app.signin.CallbackAdapter(context));
    }
}
