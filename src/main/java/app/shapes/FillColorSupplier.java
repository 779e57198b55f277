/*
 * Returns a filled shape's current fill color, boxed, as the read side paired with
 * FillColorConsumer.
 */
package app.shapes;

import java.util.function.Supplier;

public final class FillColorSupplier implements Supplier {

    public final FilledShape shape;

    public FillColorSupplier(FilledShape shape) {
        this.shape = shape;
    }

    @Override
    public final Object get() {
        return shape.fill.value;
    }
}
