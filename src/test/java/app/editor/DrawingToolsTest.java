/*
 * Robolectric tests that drive the editor through EditorTestBase's helpers and check what each
 * drawing tool adds. The helpers click tools by name, draw pen strokes through points, read frame
 * pixels and list the page's objects. The native graphics mode is used only where frame or
 * thumbnail pixels are read. The tests cover pen size, colour and stroke styles with the Pages
 * thumbnail, a held highlighter stroke and its z-order, an eraser that spares shapes, and each
 * shape tool with a typed fill colour.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import annotation.DrawAnnotation;
import annotation.HighlightAnnotation;
import annotation.PathAnnotation;
import app.editor.listeners.DrawToolPanel;
import app.editor.listeners.ShapeToolbar;
import app.editor.toolbar.ColorSwatchButton;
import app.shapes.LineShape;
import app.shapes.OvalShape;
import app.shapes.PolygonShape;
import app.shapes.RectShape;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.pages.PageDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J36 J37 J38 J39: pen, highlighter, eraser and shapes draw on the page. */
@RunWith(RobolectricTestRunner.class)
public class DrawingToolsTest extends EditorTestBase {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void penStyleSizeAndColour() {
        openNewNotebook();
        click("Draw tool");
        // A level and an upright stroke of the default size show.
        pen(60, 160, 200, 160);
        pen(251, 150, 251, 230);
        // A red channel below 0xC0 means a dark pixel on the white page, read midway along each
        // stroke.
        assertTrue(Color.red(frame().getPixel(130, 160)) < 0xC0);
        assertTrue(Color.red(frame().getPixel(251, 190)) < 0xC0);
        DrawToolPanel bar = find(editor.view, DrawToolPanel.class, null);
        // Colour swatch 1 and size 2 give red and a 6.0 stroke width, checked on the third ink
        // object.
        tap(bar.colors.getButton(1));
        tap(bar.sizes.getButton(2));
        pen(100, 150, 140, 170, 180, 200);
        DrawAnnotation ink = objects(DrawAnnotation.class).get(2);
        assertEquals(0xFFFF0000, ink.color.value);
        assertEquals(6.0f, ink.strokeWidth.value, 0.01f);
        click("Stroke style");
        click("Brush");
        pen(100, 250, 140, 270, 180, 290);
        // A Brush stroke is stored as a PathAnnotation rather than a DrawAnnotation.
        assertEquals(1, objects(PathAnnotation.class).size());
        // Fountain pen: a stroke across the slanted nib is wide, one along it thin.
        click("Stroke style");
        click("Fountain pen");
        pen(40, 110, 120, 110, 160, 150);
        java.util.List<app.path.CurveMath.ControlPoint> nib = objects(PathAnnotation.class).get(1).points.points;
        // The first segment runs level, across the nib, and the last turns down at 45 degrees,
        // along it, so point 1 must be more than twice as wide as the last point.
        assertTrue(nib.get(1).width > 2 * nib.get(nib.size() - 1).width);
        // The Pages manager's thumbnail shows the upright stroke too.
        RectF upright = objects(DrawAnnotation.class).get(1).transform.getRect();
        // The page width is read before leaving the editor, to scale page coordinates to thumbnail
        // pixels.
        float pageWidth = page().width.value;
        click("Pages manager");
        java.util.function.Supplier<PageDisplay> tile = () -> find(app.activity.getWindow().getDecorView(), PageDisplay.class, null);
        // Polls for up to 5000 ms until the tile has a drawable, since the thumbnail arrives
        // later.
        AppHarness.runUntil(() -> tile.get() != null && tile.get().drawable != null, 5000);
        Bitmap thumb = ((BitmapDrawable) tile.get().drawable).getBitmap();
        // For example, a 200-pixel thumbnail of a 400-unit page gives a scale of 0.5, so the
        // stroke's centre is sampled at half its page coordinates.
        float scale = thumb.getWidth() / pageWidth;
        assertNotEquals(Color.WHITE, thumb.getPixel((int) (upright.centerX() * scale), (int) (upright.centerY() * scale)));
    }

    @Test
    public void highlighterHeldGoesStraightBelowInk() {
        openNewNotebook();
        click("Draw tool");
        pen(100, 190, 140, 215);
        click("Highlighter tool");
        // Stylus events are sent by hand so that the pen can rest for 600 ms before lifting; that
        // hold is what levels the line.
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_STYLUS, 60, 200);
        send(down, down + 20, MotionEvent.ACTION_MOVE, MotionEvent.TOOL_TYPE_STYLUS, 120, 205);
        send(down, down + 40, MotionEvent.ACTION_MOVE, MotionEvent.TOOL_TYPE_STYLUS, 200, 212);
        rest(600);
        send(down, down + 700, MotionEvent.ACTION_UP, MotionEvent.TOOL_TYPE_STYLUS, 200, 212);
        // The ink and the highlight make two objects.
        assertEquals(2, page().getCount());
        HighlightAnnotation line = objects(HighlightAnnotation.class).get(0);
        // J37: translucent, and put below the ink it crosses ("place highlighter below handwriting" is on by default).
        assertTrue(Color.alpha(line.color.value) < 255);
        // The highlight sits at index 0, beneath the ink drawn earlier.
        assertTrue(page().getObject(0) == line);
        // Snapped level: the box is as tall as the stroke is wide.
        assertEquals(line.strokeWidth.value, line.transform.getRect().height(), 0.5f);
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
        // A downward swipe at x=150 from y=185 to 215 crosses the ink at y=200 and stays inside
        // the square drawn from (90,180) to (210,220).
        pen(150, 185, 150, 195, 150, 205, 150, 215);
        assertEquals(1, page().getCount());
        assertTrue(page().getObject(0) instanceof RectShape);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shapes() {
        openNewNotebook();
        click("Shapes tool");
        // J39 fill: the bar's second swatch (fill) opens the picker; a colour typed there fills new shapes.
        java.util.List<ColorSwatchButton> swatches = new java.util.ArrayList<>();
        swatches(find(editor.view, ShapeToolbar.class, null), swatches);
        // Swatch 1 is the fill; a short rest lets the hex typed into the picker take effect.
        tap(swatches.get(1));
        editor.colorPicker.hexInput.setText("#FF00FF80");
        rest(50);
        click("Line tool");
        pen(150, 150, 100, 130, 50, 120);
        click("Square tool");
        pen(50, 160, 150, 200);
        click("Circle tool");
        pen(50, 220, 150, 280);
        click("Polygon tool");
        // Each zero-length stroke adds one vertex, giving the three points asserted below.
        pen(240, 250, 240, 250);
        pen(200, 150, 200, 150);
        pen(280, 160, 280, 160);
        click("Draw tool");
        assertEquals(1, objects(LineShape.class).size());
        assertEquals(0xFF00FF80, objects(RectShape.class).get(0).fill.value);
        // (100,180) lies inside the square from (50,160) to (150,200), so the pixel there is
        // exactly the fill colour.
        assertEquals(0xFF00FF80, frame().getPixel(100, 180));
        assertEquals(1, objects(OvalShape.class).size());
        assertEquals(3, objects(PolygonShape.class).get(0).points.size());
        // The line and the filled polygon show.
        assertTrue(Color.red(frame().getPixel(100, 135)) < 0xC0);
        // (240,185) lies inside the triangle with vertices (240,250), (200,150) and (280,160), so
        // the pixel there shows the polygon's fill.
        assertEquals(0xFF00FF80, frame().getPixel(240, 185));
    }

    /**
     * Collects every ColorSwatchButton under root, depth first in child order, so index 1 is the
     * bar's second swatch.
     */
    private static void swatches(android.view.View root, java.util.List<ColorSwatchButton> found) {
        if (root instanceof ColorSwatchButton) found.add((ColorSwatchButton) root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                swatches(((android.view.ViewGroup) root).getChildAt(i), found);
    }
}
