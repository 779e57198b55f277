/*
 * Exercises the Select tool with native rendering, so drawn pixels can be checked. It covers lasso
 * and tap selection, copy, paste, select all and delete, moving, grouping, z-order, scaling by a
 * corner handle and rotating by the knob, with undo and redo where they apply. Checks go to the
 * model through object counts and transform rectangles, and to the screen through inked on a fresh
 * frame. selectOneStroke sets up a single selected stroke with its selection box laid out for the
 * handle tests.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import annotation.DrawAnnotation;
import app.document.GroupNode;
import app.document.PageElement;
import app.editor.selection.ObjectSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J40 J41 J43 J57: select, copy/paste/select all/delete, move, group and undo/redo (of a stroke too). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionTest extends EditorTestBase {
    @Test
    public void selectEditAndUndo() {
        openNewNotebook();
        click("Draw tool");
        pen(100, 150, 150, 160);
        pen(100, 250, 150, 260);
        click("Undo"); // J57: a pen stroke is one edit
        assertEquals(1, page().getCount());
        click("Redo");
        assertEquals(2, page().getCount());
        click("Select tool");
        // The lasso from (80,130) to (200,280) encloses both strokes.
        pen(80, 130, 200, 280);
        assertEquals(2, view.selection.selectedItems.size());
        click("Copy selected");
        click("Paste selected");
        // The pasted copies are added beside the originals, doubling two objects to four.
        assertEquals(4, page().getCount());
        click("Select all");
        assertEquals(4, view.selection.selectedItems.size());
        click("Delete selected");
        assertEquals(0, page().getCount());
        click("Undo");
        assertEquals(4, page().getCount());
        click("Redo");
        assertEquals(0, page().getCount());
    }

    @Test
    public void moveAndGroup() {
        openNewNotebook();
        click("Draw tool");
        pen(100, 140, 150, 175);
        pen(100, 250, 150, 260);
        click("Select tool");
        pen(80, 130, 200, 180);
        // The lasso (80,130)-(200,180) holds only the first stroke; the second lies at y 250-260.
        assertEquals(1, view.selection.selectedItems.size());
        DrawAnnotation ink = objects(DrawAnnotation.class).get(0);
        RectF before = new RectF(ink.transform.getRect());
        frame();
        // The drag starts inside the selection at (125,158) and ends at (200,198), 75 px right and
        // 40 px down.
        pen(125, 158, 160, 178, 200, 198);
        // J41: it follows the finger, (75, 40) px, at 842 page units on 320 px.
        assertEquals(75 * 842f / 320, ink.transform.getRect().left - before.left, 3);
        assertEquals(40 * 842f / 320, ink.transform.getRect().top - before.top, 3);
        click("Draw tool"); // the selection ends: the stroke is drawn where it went
        // The stroke's midpoint (125,157.5), moved by (75,40), is shown at (200,197.5), and its
        // old spot must now be empty.
        assertTrue(inked(200, 197, 3));
        assertFalse(inked(125, 157, 3));
        click("Select tool");
        click("Select all");
        click("Group");
        assertEquals(1, page().getCount());
        assertTrue(page().getObject(0) instanceof GroupNode);
        click("Ungroup");
        assertEquals(2, objects(DrawAnnotation.class).size());
        // J40: a tap selects the stroke under it alone; front and back move it past the strokes it overlaps.
        click("Draw tool");
        // An upright stroke at x 125 from y 240 to 270, crossing the level stroke
        // (100,250)-(150,260) near y 255.
        pen(125, 240, 125, 255, 125, 270);
        click("Select tool");
        // A single point is a tap, at (110,252): on the level stroke, 15 px left of the upright
        // one.
        pen(110, 252);
        assertEquals(1, view.selection.selectedItems.size());
        PageElement tapped = view.selection.selectedItems.iterator().next();
        assertTrue(tapped.transform.getRect().width() > 20); // the level stroke, not the upright one
        click("Bring to front");
        // With three objects, front is index 2. Back stops at index 1, past the upright stroke
        // only, since the moved first stroke does not overlap it.
        assertEquals(2, page().indexOf(tapped));
        click("Send to back");
        assertEquals(1, page().indexOf(tapped));
        // J43: a group moves as one, on screen too, and back and again by undo and redo.
        pen(80, 170, 240, 290);
        click("Group");
        frame();
        // The group moves by (40,30): the level stroke's point (105,251) is expected at (145,281),
        // and the upright stroke's point (125,267) at (165,297).
        pen(130, 200, 150, 215, 170, 230);
        click("Draw tool");
        assertTrue(inked(145, 281, 3));
        assertTrue(inked(165, 297, 2)); // the upright stroke too
        assertFalse(inked(105, 251, 3));
        click("Undo");
        assertTrue(inked(105, 251, 3));
        click("Redo");
        assertTrue(inked(145, 281, 3));
        assertFalse(inked(105, 251, 3));
    }

    /** Draws one stroke, selects it with the lasso and draws a frame, so the box's handles are laid out. */
    private DrawAnnotation selectOneStroke() {
        openNewNotebook();
        click("Draw tool");
        pen(100, 150, 150, 160);
        click("Select tool");
        pen(80, 130, 200, 180);
        assertEquals(1, view.selection.selectedItems.size());
        frame();
        return objects(DrawAnnotation.class).get(0);
    }

    @Test
    public void scaleByCornerHandleAndUndo() {
        DrawAnnotation ink = selectOneStroke();
        RectF before = new RectF(ink.transform.getRect());
        // Copied so that later frames cannot change the values used below.
        RectF box = new RectF(ObjectSelection.TEMP_RECT_2);
        // The drag starts on the box's bottom-right corner and moves out by (60,30), so the box
        // grows; only a width above 1.2 times the old one is asserted, not an exact size.
        pen(box.right, box.bottom, box.right + 20, box.bottom + 10, box.right + 60, box.bottom + 30);
        assertTrue(ink.transform.getRect().width() > before.width() * 1.2f);
        // Mapped to view pixels before the tool changes; the new bottom-right corner, 4 px inside,
        // must then show ink.
        RectF shown = view.pageView.mapRectToView(view, new RectF(ink.transform.getRect()));
        click("Draw tool");
        assertTrue(inked(shown.right - 4, shown.bottom - 4, 3));
        click("Undo");
        assertEquals(before, ink.transform.getRect());
    }

    @Test
    public void rotateKnobTurnsQuarterAndUndo() {
        DrawAnnotation ink = selectOneStroke();
        RectF before = new RectF(ink.transform.getRect());
        RectF box = new RectF(ObjectSelection.TEMP_RECT_2);
        // A single point is a tap on the knob, which sits rotateHandleOffset above the box's top
        // centre; the tap turns the selection by PI/2 radians.
        pen(box.centerX(), box.top - view.selection.rotateHandleOffset);
        assertEquals(Math.PI / 2, ink.transform.transform.rotation, 1e-4);
        click("Draw tool"); // drawn upright about the box's centre
        // The level stroke (100,150)-(150,160) turned about its centre near (125,155) stands near
        // x 125, so ink shows at (125,138) and none remains at its old left end (103,150).
        assertTrue(inked(125, 138, 5));
        assertFalse(inked(103, 150, 2));
        click("Undo");
        assertEquals(0, ink.transform.transform.rotation, 1e-4);
        // Undo restores both the angle and the exact rectangle.
        assertEquals(before, ink.transform.getRect());
    }
}
