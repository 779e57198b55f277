/*
 * Applies a boxed Integer color from the toolbar through setStrokeColor, which stores it and calls
 * notifyResized.
 */
package app.shapes;

import java.util.function.Consumer;

public final class StrokeColorConsumer implements Consumer {

    public final Shape shape;

    public StrokeColorConsumer(Shape shape) {
        this.shape = shape;
    }

    @Override
    public final void accept(Object value) {
        shape.setStrokeColor((Integer) value);
    }
}
