/*
 * Writes a boxed Integer color into a filled shape's fill field, then calls notifyResized on that
 * shape so the change is picked up.
 */
package app.shapes;

import java.util.function.Consumer;

public final class FillColorConsumer implements Consumer {
    public final FilledShape shape;

    public FillColorConsumer(FilledShape shape) {
        this.shape = shape;
    }

    @Override
    public final void accept(Object value) {
        int color = (Integer) value;
        shape.fill.setValue(color);
        shape.notifyResized();
    }
}
