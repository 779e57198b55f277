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
        click("Draw tool");
        pen(100, 200, 150, 200, 200, 200);
        PageNode ink = (PageNode) page().getObject(0);
        click("Select tool");
        pen(80, 180, 220, 220);
        click("Link");
        dialog().findViewById(R.id.link_page_option).performClick();
        fillAndClick(R.id.link_page_input, "4", R.id.link_ok_button);
        assertTrue(ink.extension instanceof PageLinkExt);
        click("Undo");
        assertEquals(null, ink.extension);
        click("Redo");
        assertTrue(ink.extension instanceof PageLinkExt);

        click("Select tool");
        // The bars changed height since: tap where the stroke is shown now.
        android.graphics.RectF shown = view.pageView.getLayoutBounds();
        float y = shown.top + ink.page.getRect().centerY() / view.pageView.getBaseHeight() * shown.height();
        stroke(MotionEvent.TOOL_TYPE_FINGER, 0, 150, y, 150, y);
        com.lanlario.lanlario.AppHarness.runUntil(() -> view.getPageIndex() == 3, 3000);

        // A web address: tapping the link asks first, then Ok hands the address to a VIEW intent.
        click("Draw tool");
        pen(100, 200, 150, 200, 200, 200);
        PageNode web = (PageNode) page().getObject(0);
        click("Select tool");
        pen(80, 180, 220, 220);
        click("Link");
        dialog().findViewById(R.id.link_address_option).performClick();
        fillAndClick(R.id.link_address_input, "example.com", R.id.link_ok_button);
        assertEquals("example.com", ((app.editor.link.WebLinkExt) web.extension).link.s);
        click("Select tool");
        shown = view.pageView.getLayoutBounds();
        float wy = shown.top + web.page.getRect().centerY() / view.pageView.getBaseHeight() * shown.height();
        stroke(MotionEvent.TOOL_TYPE_FINGER, 0, 150, wy, 150, wy);
        assertTrue("asks first", dialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        com.lanlario.lanlario.AppHarness.idle();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com", started.getDataString());
    }
}
