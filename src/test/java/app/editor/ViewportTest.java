/*
 * Checks what the editor draws and how its toolbars are laid out, using native graphics so frames
 * can be read pixel by pixel. The page is white with ink where the pen went, lined and image
 * backgrounds show, and pinch zoom changes the page's viewport unless it is locked. The tool bar
 * row fits its buttons in both the scrolling and the fixed toolbar layouts. holdTasks parks the
 * app's background task thread on a latch, so a test can act while page setup is still queued and
 * release it afterwards. pinch and two build two-finger events, and countButtons counts
 * ToolButtons in a view tree.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.widget.ListView;

import app.background.ImageBackground;
import app.background.LinedBackground;
import app.editor.toolbar.ToolButton;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;
import app.editor.listeners.DrawToolPanel;
import app.editor.toolbar.SizePickerView;

import editor.bar.ContextScrollLayout;
import editor.bar.DualToolbarLayout;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J29 J31 J32 J35: page and ink drawn, pinch zoom, viewport lock, the editor toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewportTest extends EditorTestBase {
    @Test
    public void toolbarPageAndInkShown() throws InterruptedException {
        openNewNotebook();
        assertTrue(editor.view instanceof ContextScrollLayout);
        assertTrue(find(editor.view, View.class, "Pages manager").isShown());
        // Counts every ToolButton in the editor's tree, shown or not.
        assertEquals(7, countButtons(editor.view));
        // The task thread is blocked before the tool switch, so the layer setup it queues waits
        // until the latch is released.
        CountDownLatch held = holdTasks();
        // The tool's bar re-lays the page out, which queues the page's layer setup.
        click("Draw tool");
        assertTrue(find(editor.view, DrawToolPanel.class, null).isShown());
        assertToolBarRowFull();
        held.countDown();
        // The setup reads the page off the UI thread; its attach waits for the UI thread.
        Thread.sleep(300);
        pen(40, 180, 120, 190, 200, 210, 280, 220);
        Bitmap shot = frame();
        // (160,150) is above the stroke, which runs from y 180 to 220, so it must be bare white
        // paper.
        assertEquals(Color.WHITE, shot.getPixel(160, 150));
        // At x 160 the stroke (120,190)-(200,210) passes y 200, inside the band inkAt scans.
        assertTrue(inkAt(shot) > 0);
    }

    /** J29: new pages with Pattern → Lined (the dialog's default pattern) and with an Image background show them. */
    @Test
    public void linedAndImageBackgroundsDrawn() {
        openNewNotebook();
        pickBackground(2);
        dialog().findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        assertTrue(page().overlay instanceof LinedBackground);
        Bitmap shot = frame();
        int lined = 0;
        // Counts rows at x 160 whose colour differs from the row above, over y 150-249; plain
        // paper gives none, and each ruled line adds changes at its edges.
        for (int y = 150; y < 250; y++) if (shot.getPixel(160, y) != shot.getPixel(160, y - 1)) lined++;
        assertTrue("rows changing colour: " + lined, lined >= 10);

        pickBackground(1);
        // Granted first; the button click is then expected to start the picker activity read on
        // the next line.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog().findViewById(R.id.new_page_background_button).performClick();
        AppHarness.idle();
        Intent picker = shadowOf(app.activity).getNextStartedActivity();
        // A 40 by 30 bitmap of one colour, compressed to PNG and served through the shadow content
        // resolver at the Uri that receiveResult hands back to the activity.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://docs/paper.png");
        shadowOf(app.activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        AppHarness.idle();
        dialog().findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        assertTrue(page().overlay instanceof ImageBackground);
        // The image has one colour, so any pixel it covers, here (160,200), must have exactly that
        // colour.
        assertEquals(0xFF3366CC, frame().getPixel(160, 200));
    }

    /** Action bar "Create pages", then the dialog's background drop-down entry. */
    private void pickBackground(int entry) {
        click("Create pages");
        dialog().findViewById(R.id.new_page_background_menu).performClick();
        AppHarness.idle();
        // Clicks an entry by its position in the drop-down, not by its text.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, null).performItemClick(null, entry, 0);
    }

    @Test
    public void fixedToolbarsWithoutScrolling() {
        // Set before openNewNotebook so the overridden onStart sees it; JUnit builds a new
        // instance for each test, so the other tests keep it false.
        fixedToolbars = true;
        openNewNotebook();
        assertTrue(editor.view instanceof DualToolbarLayout);
        assertEquals(7, countButtons(editor.view));
        click("Draw tool");
        assertToolBarRowFull();
    }

    /** The active tool's bar row (bar, its container, the row) is as tall as the bar's buttons. */
    public void assertToolBarRowFull() {
        View bar = find(editor.view, DrawToolPanel.class, null);
        // The row is two levels above the bar; its height is compared with the SizePickerView's,
        // which stands for the height of the bar's buttons.
        assertEquals(find(bar, SizePickerView.class, null).getHeight(), ((View) bar.getParent().getParent()).getHeight());
    }

    public boolean fixedToolbars;

    @Override
    public void onStart() {
        // Only turns scrollbars off; when fixedToolbars is false the stored value is left
        // unchanged.
        if (fixedToolbars) EditorTab.ALLOW_SCROLLBARS.set(false);
    }

    /** Holds the app's background task thread until the latch is counted down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch latch = new CountDownLatch(1);
        // A task that never reports cancelled and waits on the latch for at most 5 s, so a test
        // that never counts down stalls the thread no longer than that.
        TaskScheduler.dispatch(new PrioritizedTask() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void run() {
                try {
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        return latch;
    }

    public static int inkAt(Bitmap shot) {
        int ink = 0;
        for (int y = 190; y < 210; y++) if (shot.getPixel(160, y) != Color.WHITE) ink++;
        return ink;
    }

    @Test
    public void pinchZoomsUnlessLocked() {
        openNewNotebook();
        RectF fitted = new RectF(view.pageView.pov);
        click("Lock viewport");
        pinch(view);
        // Locked, the pinch leaves pov exactly as it was when fitted.
        assertEquals(fitted, view.pageView.pov);
        click("Lock viewport");
        pinch(view);
        assertTrue(view.pageView.pov.width() > fitted.width() * 1.2f);
    }

    /** Two fingers 150 px apart moving to 300 px apart. */
    public static void pinch(View view) {
        long d = SystemClock.uptimeMillis();
        float y = 200;
        two(view, d, d, MotionEvent.ACTION_DOWN, 1, 160, y, 0);
        // The second finger joins, and both pointers are reported at 85 and 235, 150 px apart
        // about x 160; pointer index 1 is shifted into the action.
        two(view, d, d + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 85, y, 235);
        // Each of five moves spreads both fingers 15 px outward, ending at 10 and 310, 300 px
        // apart, 100 ms after the first move.
        for (int i = 1; i <= 5; i++) two(view, d, d + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, 85 - 15 * i, y, 235 + 15 * i);
        // Pointer index 1 lifts first, then the first finger alone sends UP, ending the gesture.
        two(view, d, d + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 10, y, 310);
        two(view, d, d + 210, MotionEvent.ACTION_UP, 1, 10, y, 0);
        com.lanlario.lanlario.AppHarness.idle();
    }

    public static void two(View view, long down, long time, int action, int count, float x0, float y, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 takes x0 and every other pointer takes x1, all on the same y.
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The shared down time ties the events into one gesture, and each event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static int countButtons(android.view.View root) {
        // A ToolButton counts as one, and its own children are not searched.
        if (root instanceof ToolButton) return 1;
        int n = 0;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                n += countButtons(((android.view.ViewGroup) root).getChildAt(i));
        return n;
    }
}
