/*
 * Returns the shape's current stroke color, boxed as an Integer, for the toolbar's stroke color
 * property.
 */
package app.shapes;

import java.util.function.Supplier;

public final class StrokeColorSupplier implements Supplier {

    public final Shape shape;

    public StrokeColorSupplier(Shape shape) {
        this.shape = shape;
    }

    @Override
    public final Object get() {
        return shape.strokeColor.value;
    }
}
