/*
 * Reads the field through FloatTextSupplier and passes the number to SliderSyncFunction, which
 * clamps it and updates the slider and the text. A null result from unparsable text skips both
 * steps. The sink receives the parsed value as typed, not the clamped one.
 */
package ui;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** When a text field edit is complete, call this consumer if validation passes. */
public final class FloatEditorActionListener implements TextView.OnEditorActionListener {
    public final Supplier supplier;
    public final Function validator;
    public final Consumer sink;

    public FloatEditorActionListener(FloatTextSupplier supplier, SliderSyncFunction validator, Consumer sink) {
        this.supplier = supplier;
        this.validator = validator;
        this.sink = sink;
    }

    @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        Float value = (Float) this.supplier.get();
        if (value != null && (boolean) this.validator.apply(value))
            this.sink.accept(value);
        // Returning true marks every editor action as handled, even when nothing reached the sink.
        return true;
    }
}
