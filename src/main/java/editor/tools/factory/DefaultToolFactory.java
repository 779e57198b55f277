/*
 * Records each drag point twice: in path, which draw renders as a filled closed outline with an
 * open stroke on top, and in the flat points array, which finish trims to count pairs and hands to
 * LegacyToolFactory.selectEnclosed as a polygon with a null box.
 */
package editor.tools.factory;

import android.graphics.Canvas;
import android.graphics.Path;

import app.document.Page;

import editor.drawers.ToolDrawer;
import editor.tools.SelectionTool;

/**
 * "Lasso select": a drag draws a closed outline, and the elements whose bounds lie inside it are
 * selected.
 */
public final class DefaultToolFactory implements ToolDrawer {

    public final SelectionTool tool;
    public final Page page;
    public final Path path = new Path();
    public float[] points = new float[64];
    public int count;

    public DefaultToolFactory(SelectionTool tool) {
        this.tool = tool;
        this.page = tool.editor.touchState.page;
    }

    @Override
    public void start(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        count = 0;
        add(x, y);
    }

    @Override
    public void update(float x, float y) {
        path.lineTo(x, y);
        add(x, y);
        tool.editor.refreshPages();
    }

    public void add(float x, float y) {
        // Doubles the array when the next pair won't fit: with 32 points stored, 66 > 64, so it
        // grows to 128.
        if (count * 2 + 2 > points.length) points = java.util.Arrays.copyOf(points, points.length * 2);
        points[count * 2] = x;
        points[count * 2 + 1] = y;
        count++;
    }

    @Override
    public void finish() {
        // Fewer than three points enclose no area, so nothing is selected.
        if (count < 3) return;
        LegacyToolFactory.selectEnclosed(tool, page, null, java.util.Arrays.copyOf(points, count * 2));
    }

    @Override
    public void draw(Canvas canvas) {
        // Closes a copy so that path stays open for the lineTo calls of later updates.
        Path closed = new Path(path);
        closed.close();
        canvas.drawPath(closed, LegacyToolFactory.fillPaint(tool.editor));
        canvas.drawPath(path, LegacyToolFactory.strokePaint(tool.editor));
    }
}
