/*
 * Treats its input as a scale factor for the stroke width, clamped so the resulting width stays
 * between 0 and 36. For example, width 4 and factor 12 give a limit of 9 and a width of 36. It
 * returns the factor actually used, and a factor of exactly 1 changes nothing.
 */
package app.shapes;

import app.core.CommonUtils;

import java.util.function.Function;

public final class StrokeWidthFunction implements Function {

    public final Shape shape;

    public StrokeWidthFunction(Shape shape) {
        this.shape = shape;
    }

    @Override
    public final Object apply(Object value) {
        float valueToSetToWidth = (Float) value;
        Shape shape = this.shape;
        float currentWidth = shape.strokeWidth.value;
        float minScaleLimit = 0.0f / currentWidth;
        float maxScaleLimit = 36.0f / currentWidth;
        valueToSetToWidth = CommonUtils.clamp(valueToSetToWidth, minScaleLimit, maxScaleLimit);

        if (valueToSetToWidth != 1.0f) {
            shape.setStrokeWidth(currentWidth * valueToSetToWidth);
        }

        return valueToSetToWidth;
    }
}
