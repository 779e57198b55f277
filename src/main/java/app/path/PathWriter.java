package app.path;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;

/**
 * Receives path construction and drawing commands. The style setters are called separately from
 * the geometry calls.
 */
public interface PathWriter {

    void beginPath();

    void close();

    /**
     * Fills the interior of the path.
     */
    void fill();

    /**
     * Selects the fill rule to be used when filling paths.
     */
    void setFillRule(int rule);

    /**
     * Sets the cap style to be used where paths end.
     */
    void setCapStyle(CGCapStyle desired);

    /**
     * Sets the join style to be used.
     */
    void setJoinStyle(CGJoinStyle desired);

    void setLineWidth(float desW);

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void arcTo(float x, float y, float angle);

    void quadTo(float x, float p2X, float y, float angle);

    void cubicTo(float x, float p2X, float a, float y, float angle, float cX);

    /**
     * The relative variants take offsets from the current point rather than absolute positions.
     */
    void relativeMoveTo(float x, float y);

    void relativeLineTo(float x, float y);

    void strokePath();

    /**
     * Fills the path built so far and starts a new one.
     */
    void endPath();

    void addOval(float x, float y, float p2X, float angle);
}
