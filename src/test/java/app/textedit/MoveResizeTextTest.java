/*
 * Checks the two handles of a fixed-width text: dragging startHandle moves the text's rect without
 * changing its width, and dragging endHandle widens it while keeping the left edge. Undo must
 * restore each change. fixedWidthText builds the shared fixture and fills the d and text fields,
 * so each test calls it before drag. drag reads a handle's position in editor-view pixels and
 * feeds pen events through the driver.
 */
package app.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.editor.EditorTestBase;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import transform.TransformView;

/** J49: drag the strip left of a fixed-width text → moved; drag the corner arrow → width changed; both undoable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveResizeTextTest {
    /**
     * Both fields are set by fixedWidthText and read by the tests and by drag afterwards.
     */
    EditorDriver d;
    DirectWritingController text;

    /** A fixed-width text typed at (200, 300). */
    ImfTextObject fixedWidthText() {
        d = new EditorDriver(false);
        text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        d.tap(200, 300);
        // A long line keeps the start and end handles far apart, so a drag from one handle's
        // centre cannot land on the other.
        d.type("Hello world, a line long enough to keep the handles apart");
        ImfTextObject obj = (ImfTextObject) text.editText.imfText;
        // Opens the bar beside the text through its first button, so that Fix width can be found.
        EditorDriver.click(text.inputController.anchor.getChildAt(0));
        EditorDriver.click(d.button("Fix width"));
        // Waits so the handles are laid out at their fixed-width places before a test reads their
        // bounds.
        EditorDriver.later(500);
        return obj;
    }

    @Test
    public void moveByStrip() throws Exception {
        ImfTextObject obj = fixedWidthText();
        // Taken as a copy, so before keeps the pre-drag values whatever getRect hands back.
        RectF before = new RectF(obj.transform.getRect());
        drag(text.startHandle, 40, 60);
        RectF moved = new RectF(obj.transform.getRect());
        // For a drag of 40, 60, both edges must move by more than 10; the margin asks only for a
        // clear move, not the exact distances.
        assertTrue(before + " -> " + moved, moved.left > before.left + 10 && moved.top > before.top + 10);
        assertEquals(before.width(), moved.width(), 1);
        // The text is drawn where it went.
        RectF shown = d.view.pageView.mapRectToView(d.view, new RectF(moved));
        // mapRectToView turns the page-space rect into editor-view space, where inked looks for
        // drawn pixels.
        assertTrue(EditorTestBase.inked(d.view, shown));

        EditorDriver.click(d.button("Undo"));
        assertEquals(before.left, obj.transform.getRect().left, 1);
        assertEquals(before.top, obj.transform.getRect().top, 1);
    }

    @Test
    public void resizeByArrow() throws Exception {
        ImfTextObject obj = fixedWidthText();
        RectF before = new RectF(obj.transform.getRect());
        // A 0, 0 drag is a tap because the move loop in drag is skipped, and the rect must stay
        // exactly as it was.
        drag(text.endHandle, 0, 0);
        assertEquals(before, obj.transform.getRect());
        drag(text.endHandle, 80, 0);
        RectF resized = new RectF(obj.transform.getRect());
        // An 80-pixel drag must widen the rect by more than 20, with the left edge kept within 1.
        assertTrue(before + " -> " + resized, resized.width() > before.width() + 20);
        assertEquals(before.left, resized.left, 1);

        EditorDriver.click(d.button("Undo"));
        assertEquals(before.width(), obj.transform.getRect().width(), 1);
    }

    /** A pen drag from the middle of the handle by dx, dy editor-view pixels (0, 0: a tap). */
    void drag(TransformView handle, float dx, float dy) {
        // Waits first so earlier clicks and the handle's layout settle before its bounds are read.
        EditorDriver.later(400);
        float x = handle.getLayoutBounds().centerX(), y = handle.getLayoutBounds().centerY();
        d.pen(MotionEvent.ACTION_DOWN, x, y);
        // When dx + dy is 0 the moves are skipped, so only down and up are sent. Otherwise there
        // are ten steps of a tenth each: for dx 40 the moves reach x+4, x+8, up to x+40.
        for (int i = 1; i <= 10 && dx + dy != 0; i++) {
            // Spaces the move events apart in time.
            SystemClock.sleep(5);
            d.pen(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        d.pen(MotionEvent.ACTION_UP, x + dx, y + dy);
        AppHarness.idle();
    }
}
