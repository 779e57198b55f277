/*
 * Checks page and web links on a stroke end to end through the UI. The test creates three more
 * pages, draws and lassoes a stroke, links it through the Link dialog, undoes and redoes the link,
 * then taps it with a finger to follow it. strokeWithLinkDialog leaves the Link dialog open for
 * the caller. tapWithFinger converts the object's page position to view pixels before tapping.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.document.PageNode;
import app.editor.link.PageLinkExt;

import com.lanlario.lanlario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J44 J45 J57: link a stroke to a page, undo/redo the link, tap it to jump there; a web link opens its address. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest extends EditorTestBase {
    @Test
    public void linkToPageAndFollow() {
        openNewNotebook();
        click("Create pages");
        fillAndClick(R.id.new_page_number_input, "3", R.id.new_page_create_button);
        // There are now four pages, the first plus three new ones, so page 4 is the last, at index
        // 3.
        PageNode ink = strokeWithLinkDialog();
        dialog().findViewById(R.id.link_page_option).performClick();
        fillAndClick(R.id.link_page_input, "4", R.id.link_ok_button);
        assertTrue(ink.extension instanceof PageLinkExt);
        click("Undo");
        assertEquals(null, ink.extension);
        click("Redo");
        assertTrue(ink.extension instanceof PageLinkExt);

        tapWithFinger(ink);
        // The 1-based page 4 typed in the dialog is index 3.
        com.lanlario.lanlario.AppHarness.runUntil(() -> view.getPageIndex() == 3, 3000);

        // A web address: tapping the link asks first, then Ok hands the address to a VIEW intent.
        PageNode web = strokeWithLinkDialog();
        dialog().findViewById(R.id.link_address_option).performClick();
        fillAndClick(R.id.link_address_input, "example.com", R.id.link_ok_button);
        assertEquals("example.com", ((app.editor.link.WebLinkExt) web.extension).link.s);
        tapWithFinger(web);
        assertTrue("asks first", dialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.lanlario.lanlario.AppHarness.idle();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com", started.getDataString());
    }

    /** Draws a level stroke on the current page, selects it and opens the Link dialog. */
    PageNode strokeWithLinkDialog() {
        click("Draw tool");
        pen(100, 200, 150, 200, 200, 200);
        PageNode stroke = (PageNode) page().getObject(0);
        click("Select tool");
        // A lasso from (80,180) to (220,220) encloses the level stroke drawn from x 100 to 200 at
        // y 200.
        pen(80, 180, 220, 220);
        click("Link");
        return stroke;
    }

    /** With the Select tool, a finger tap where the object is shown now (the bars may have changed height). */
    void tapWithFinger(PageNode object) {
        click("Select tool");
        android.graphics.RectF shown = view.pageView.getLayoutBounds();
        // Maps the object's centre from page units to view y: the laid-out page top plus the
        // centre's fraction of the base height, times the shown height. x stays at 150, the middle
        // of the drawn stroke.
        float y = shown.top + object.transform.getRect().centerY() / view.pageView.getBaseHeight() * shown.height();
        // The same point twice gives DOWN, one MOVE and UP on one spot, so it reads as a tap, not
        // a drag.
        stroke(MotionEvent.TOOL_TYPE_FINGER, 0, 150, y, 150, y);
    }
}
