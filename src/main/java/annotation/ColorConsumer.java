package annotation;

import java.util.function.Consumer;

/**
 * Applies a picked color, made fully opaque, to a path annotation
 */
public final class ColorConsumer implements Consumer
{
    public final PathAnnotation owner;

    public ColorConsumer(PathAnnotation owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj)
    {
        int color = (Integer) obj;
        // Forces full alpha by wraparound: 0x12345678 becomes 0xFF345678.
        color = (color & 0x00FF_FFFF) - 0x0100_0000;
        owner.color.setValue(color);
        owner.notifyResized();
    }
}
