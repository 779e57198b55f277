/*
 * Supplies the text object's alignment, read again on each get call rather than captured once.
 */
package app.text.edit;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.function.Supplier;

public final class ImfTextSupplier implements Supplier<Object> {
    public final ImfTextObject text;

    public ImfTextSupplier(ImfTextObject text) {
        this.text = text;
    }

    @Override
    public Object get() {
        return text.getAlignment();
    }
}
