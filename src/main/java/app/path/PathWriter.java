package app.path;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;

/**
 * Receives path construction and drawing commands. The style setters are called separately from
 * the geometry calls.
 */
public interface PathWriter {

    /**
     * Saves the drawing state, to be put back by restore.
     */
    void save();

    /**
     * Strokes the path built so far and starts a new one.
     */
    void stroke();

    /**
     * Fills the interior of the path.
     */
    void fill();

    /**
     * Sets the ARGB colour of what is stroked or filled next.
     */
    void setColor(int color);

    /**
     * Sets the cap style to be used where paths end.
     */
    void setCapStyle(CGCapStyle desired);

    /**
     * Sets the join style to be used.
     */
    void setJoinStyle(CGJoinStyle desired);

    void setLineWidth(float width);

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void addCircle(float x, float y, float radius);

    void quadTo(float cx, float cy, float x, float y);

    void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y);

    /**
     * Moves the origin of what follows by (dx, dy).
     */
    void translate(float dx, float dy);

    /**
     * Puts back the drawing state that the last save kept.
     */
    void restore();

    /**
     * Fills the path built so far and starts a new one.
     */
    void endPath();

    void addOval(float left, float top, float right, float bottom);
}
