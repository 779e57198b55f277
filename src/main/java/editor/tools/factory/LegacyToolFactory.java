/*
 * Box select keeps box normalised while dragging and, on finish, selects through the static
 * selectEnclosed, which the lasso tool also calls with a polygon instead of a box. The two paint
 * helpers colour both tools' overlays from the editor's selection colours.
 */
package editor.tools.factory;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.document.Page;
import app.document.PageElement;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.drawers.ToolDrawer;
import editor.filters.ElementFilter;
import editor.tools.SelectionTool;

/**
 * "Box select": a drag spans a rectangle, and the elements whose bounds lie inside it are
 * selected.
 */
public final class LegacyToolFactory implements ToolDrawer {

    public final SelectionTool tool;
    public final Page page;
    public final RectF box = new RectF();
    public float startX;
    public float startY;

    public LegacyToolFactory(SelectionTool tool) {
        this.tool = tool;
        this.page = tool.editor.touchState.page;
    }

    @Override
    public void start(float x, float y) {
        startX = x;
        startY = y;
        // A drag with no update leaves an empty box, which RectF.contains treats as holding
        // nothing.
        box.set(x, y, x, y);
    }

    @Override
    public void update(float x, float y) {
        // Orders the corners whatever the drag direction: start (50, 80) and point (20, 100) give
        // left 20, top 80, right 50, bottom 100.
        box.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        tool.editor.refreshPages();
    }

    @Override
    public void finish() {
        selectEnclosed(tool, page, box, null);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(box, fillPaint(tool.editor));
        canvas.drawRect(box, strokePaint(tool.editor));
    }

    /**
     * Selects the elements of the page that the tool's filter accepts and that lie inside box, or
     * inside the polygon points (x, y pairs) when given.
     */
    public static void selectEnclosed(SelectionTool tool, Page page, RectF box, float[] polygon) {
        if (page == null) return;
        EditorView editor = tool.editor;
        ElementFilter filter = tool.toolFilter;
        boolean any = false;
        for (int i = 0, n = page.getCount(); i < n; i++) {
            PageElement element = page.getObject(i);
            // A null filter accepts every element; otherwise the test is made on the element's
            // class.
            if (element == null || (filter != null && !filter.accepts(element.getClass()))) continue;
            RectF r = element.getBounds();
            // The polygon test requires all four corners of the bounds to be inside.
            boolean inside = polygon == null ? box.contains(r)
                    : contains(polygon, r.left, r.top) && contains(polygon, r.right, r.top)
                    && contains(polygon, r.left, r.bottom) && contains(polygon, r.right, r.bottom);
            if (inside) {
                editor.selectObject(element, true);
                any = true;
            }
        }
        // Views are refreshed and listeners told once, and only when something was selected; no
        // earlier selection is cleared in this method.
        if (any) {
            editor.refreshViewManager();
            editor.getSelection().onSelectionChanged();
        }
    }

    /**
     * Even-odd test of a point against a closed polygon of x, y pairs.
     */
    public static boolean contains(float[] polygon, float x, float y) {
        boolean in = false;
        int n = polygon.length / 2;
        // j trails i, starting at the last vertex, so every edge is visited, including the closing
        // one from last to first.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = polygon[2 * i], yi = polygon[2 * i + 1];
            float xj = polygon[2 * j], yj = polygon[2 * j + 1];
            // Flips once for each edge crossed by a ray going right from the point; the first test
            // needs yi and yj on opposite sides, so the denominator is never zero. Square
            // (0,0),(10,0),(10,10),(0,10) with point (5,5): only the edge at x = 10 is crossed, so
            // the point is inside.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    public static Paint strokePaint(EditorView editor) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2f);
        p.setColor(editor.selectionColor);
        return p;
    }

    public static Paint fillPaint(EditorView editor) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(editor.selectionFillColor);
        return p;
    }
}
