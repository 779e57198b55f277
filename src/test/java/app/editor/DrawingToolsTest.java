package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import annotation.DrawAnnotation;
import annotation.HighlightAnnotation;
import annotation.PathAnnotation;
import app.editor.listeners.DrawToolPanel;
import app.shapes.LineShape;
import app.shapes.OvalShape;
import app.shapes.PolygonShape;
import app.shapes.RectShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36 J37 J38 J39: pen, highlighter, eraser and shapes draw on the page. */
@RunWith(RobolectricTestRunner.class)
public class DrawingToolsTest extends EditorTestBase {
    @Test
    public void penStyleSizeAndColour() {
        openNewNotebook();
        click("Draw tool");
        DrawToolPanel bar = find(editor.view, DrawToolPanel.class, null);
        tap(bar.colors.getButton(1));
        tap(bar.sizes.getButton(2));
        pen(100, 150, 140, 170, 180, 200);
        DrawAnnotation ink = objects(DrawAnnotation.class).get(0);
        assertEquals(0xFFFF0000, ink.color.value);
        assertEquals(6.0f, ink.strokeWidth.value, 0.01f);
        click("Stroke style");
        click("Brush");
        pen(100, 250, 140, 270, 180, 290);
        assertEquals(1, objects(PathAnnotation.class).size());
    }

    @Test
    public void highlighterHeldGoesStraight() {
        openNewNotebook();
        click("Highlighter tool");
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_STYLUS, 60, 200);
        send(down, down + 20, MotionEvent.ACTION_MOVE, MotionEvent.TOOL_TYPE_STYLUS, 120, 205);
        send(down, down + 40, MotionEvent.ACTION_MOVE, MotionEvent.TOOL_TYPE_STYLUS, 200, 212);
        rest(600);
        send(down, down + 700, MotionEvent.ACTION_UP, MotionEvent.TOOL_TYPE_STYLUS, 200, 212);
        assertEquals(1, page().getCount());
        HighlightAnnotation line = objects(HighlightAnnotation.class).get(0);
        // Snapped level: the box is as tall as the stroke is wide.
        assertEquals(line.strokeWidth.value, line.page.getRect().height(), 0.5f);
    }

    @Test
    public void eraserRemovesInkButNotShapes() {
        openNewNotebook();
        click("Draw tool");
        pen(100, 200, 200, 200);
        click("Shapes tool");
        click("Square tool");
        pen(90, 180, 210, 220);
        click("Eraser tool");
        pen(150, 185, 150, 195, 150, 205, 150, 215);
        assertEquals(1, page().getCount());
        assertTrue(page().getObject(0) instanceof RectShape);
    }

    @Test
    public void shapes() {
        openNewNotebook();
        click("Shapes tool");
        click("Line tool");
        pen(50, 120, 100, 130, 150, 150);
        click("Square tool");
        pen(50, 160, 150, 200);
        click("Circle tool");
        pen(50, 220, 150, 280);
        click("Polygon tool");
        pen(200, 150, 200, 150);
        pen(280, 160, 280, 160);
        pen(240, 250, 240, 250);
        click("Draw tool");
        assertEquals(1, objects(LineShape.class).size());
        assertEquals(1, objects(RectShape.class).size());
        assertEquals(1, objects(OvalShape.class).size());
        assertEquals(3, objects(PolygonShape.class).get(0).points.size());
    }
}
