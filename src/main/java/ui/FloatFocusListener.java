/*
 * Performs the same read, validate and forward steps as the editor-action listener, but only when
 * the field loses focus; gaining focus does nothing.
 */
package ui;

import android.view.View;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class FloatFocusListener implements View.OnFocusChangeListener {
    public final Supplier supplier;
    public final Function validator;
    public final Consumer sink;

    public FloatFocusListener(FloatTextSupplier supplier, SliderSyncFunction validator, Consumer sink) {
        this.supplier = supplier;
        this.validator = validator;
        this.sink = sink;
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // A null here means the text did not parse, and the validator is then not called.
            Float value = (Float) this.supplier.get();
            if (value != null && (boolean) this.validator.apply(value))
                this.sink.accept(value);
        }
    }
}
