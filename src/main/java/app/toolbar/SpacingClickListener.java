/*
 * Opens a number input for letter spacing on click. It reads the current spacing from the property
 * and offers preset values. The chosen value goes to a consumer fetched from the batch supplier,
 * and the input is placed by the context's layout.
 */
package app.toolbar;

import android.view.View;

import app.util.observers.CallbackList;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;
import ui.NumberInputViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class SpacingClickListener implements View.OnClickListener {
    public final CallbackList holder;
    public final LetterSpacingProperty property;
    public final Supplier consumerSupplier;
    public final PropertyContext context;
    public final EditorView view;

    public SpacingClickListener(final LetterSpacingProperty property, final BatchSetActionSupplier consumerSupplier, final PropertyContext context, final EditorView view, final CallbackList holder) {
        this.property = property;
        this.consumerSupplier = consumerSupplier;
        this.context = context;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        final CallbackList holder = this.holder;
        final LetterSpacingProperty property = this.property;
        property.getClass();
        // A consumer is fetched on every click rather than once per listener.
        final Consumer consumer = (Consumer)this.consumerSupplier.get();
        final CoreActivity core = this.view.getCore();
        // The property's current value is unboxed to float; a null value throws
        // NullPointerException.
        final float getter = (float)property.getter.get();
        // Preset spacing steps offered by the input, from 0.0 to 0.2.
        final Object[] values = { 0.0f, 0.01f, 0.03f, 0.05f, 0.075f, 0.1f, 0.2f };
        final int length = values.length;
        final ArrayList list = new ArrayList(length);
        for (int i = 0; i < length; ++i) {
            final Object value = values[i];
            Objects.requireNonNull(value);
            list.add(value);
        }
        // The input allows 0.0 to 0.5. The presets go in as an unmodifiable list, and the same
        // holder goes to both the input and layout.
        this.context.layout(NumberInputViews.createNumberInput(core, "Spacing: ", getter, 0.0f, 0.5f, Collections.unmodifiableList(list), holder, (Consumer<Float>)consumer), holder);
    }
}
