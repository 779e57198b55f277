/*
 * Reads the text object's current letter spacing value each time get is called.
 */
package app.text.edit;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.function.Supplier;

public final class ImfTextFieldSupplier implements Supplier<Object> {
    public final ImfTextObject text;

    public ImfTextFieldSupplier(ImfTextObject text) {
        this.text = text;
    }

    @Override
    public Object get() {
        return text.letterSpacing.value;
    }
}
