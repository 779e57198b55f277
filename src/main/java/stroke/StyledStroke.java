/*
 * A smooth stroke that carries a fixed color and line width. It sets these, round caps and round
 * joins on the writer, then writes the smoothed path.
 */
package stroke;

import app.path.PathWriter;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;

public abstract class StyledStroke<Point extends FloatPoint> extends SmoothStroke<Point> {
    public final int color;
    public final float thickness;
    public final CGCapStyle capStyle;

    public StyledStroke(int color, float thickness) {
        super();
        this.color = color;
        this.thickness = thickness;
        // The cap style is always ROUND; only the color and thickness come from the caller.
        this.capStyle = CGCapStyle.ROUND;
    }

    @Override
    public final void writeTo(PathWriter writer) {
        // Style is set before the path so it covers the whole stroke.
        writer.setColor(color);
        writer.setLineWidth(thickness);
        writer.setCapStyle(capStyle);
        writer.setJoinStyle(CGJoinStyle.ROUND);
        super.writeTo(writer);
    }
}
