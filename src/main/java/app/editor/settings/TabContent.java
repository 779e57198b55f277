/*
 * Computes a fountain-pen width from a segment's direction.
 */
package app.editor.settings;

import app.editor.EditorTab;

/**
 * The "Fountain pen" stroke style: the width follows the stroke's direction against a slanted nib,
 * thin along the nib and full across it.
 */
public final class TabContent {

    /**
     * The nib's slant, 45 degrees.
     */
    public static final double NIB_ANGLE = Math.PI / 4;

    public final EditorTab host;

    public TabContent(EditorTab host) {
        this.host = host;
    }

    /**
     * Width of a segment moving by (dx, dy), for a pen of the given width.
     */
    public float widthFor(float width, float dx, float dy) {
        // across is the absolute sine of the angle between the stroke and the nib: 0 along it and
        // 1 across it.
        double across = Math.abs(Math.sin(Math.atan2(dy, dx) - NIB_ANGLE));
        // The width runs from 0.3 to 1 times the pen width; a stroke moving straight right gives
        // about 0.79 times.
        return (float) (width * (0.3 + 0.7 * across));
    }
}
