/*
 * Supplies the field's current text as a Float, or null when it cannot be parsed.
 */
package ui;

import android.widget.EditText;

import java.util.function.Supplier;

public final class FloatTextSupplier implements Supplier {
    public final EditText editText;

    public FloatTextSupplier(EditText editText) {
        this.editText = editText;
    }

    @Override public Object get() {
        EditText editField = this.editText;
        try {
            return Float.parseFloat(editField.getText().toString());
        } catch (Exception e) {
            return null;
        }
    }
}
