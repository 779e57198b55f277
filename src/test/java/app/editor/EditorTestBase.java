/*
 * Base for Robolectric editor tests. openNewNotebook drives the app from the Start screen through
 * the New Document button and the new-page dialog, and waits until the editor view is laid out
 * with a current page. It fills the shared app, editor and view fields that every other helper
 * reads. Input helpers build MotionEvents, dispatch them straight to a view, then idle the main
 * looper so the app has reacted before the caller asserts. frame and inked render a view into a
 * bitmap so tests can check what would be on screen. Subclasses override onStart to change
 * settings before the notebook is created.
 */
package app.editor;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.document.Page;
import app.export.ui.StartPage;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import fab.ActionButton;

import org.robolectric.shadows.ShadowDialog;

/** Opens a new notebook in the editor as a user does and draws on it. */
public abstract class EditorTestBase {
    /**
     * app, editor and view stay null until openNewNotebook assigns them, so helpers that read them
     * (click, send, page, frame) must run after it.
     */
    public AppHarness app;
    public EditorTab editor;
    public EditorView view;

    /** Start → FAB "New Document" → New page dialog "Create" → editor on one A4 page. */
    public void openNewNotebook() {
        app = new AppHarness();
        app.waitForScreen(StartPage.class);
        // The hook runs once the Start screen is up and before the New Document tap, so a
        // subclass's setting changes already apply to the notebook created below.
        onStart();
        ActionButton item = find(app.activity.getWindow().getDecorView(), ActionButton.class, "New Document");
        item.performClick();
        editor = app.waitForScreen(EditorTab.class);
        // The new-page dialog appears only after the editor screen opens, so this waits up to 5 s
        // for it before looking up its Create button.
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        view = editor.editorView;
        // Page creation and layout finish later; a touch sent before the view has a positive width
        // and a current page would not reach a page.
        AppHarness.runUntil(() -> view.getWidth() > 0 && view.currentPage != null, 5000);
    }

    /** Objects of the current page of this type. */
    public <T> java.util.List<T> objects(Class<T> type) {
        // Walks the page in stored order, so the list keeps the page's order of objects; an empty
        // page or no match gives an empty list.
        java.util.ArrayList<T> list = new java.util.ArrayList<>();
        for (int i = 0; i < page().getCount(); i++)
            if (type.isInstance(page().getObject(i))) list.add(type.cast(page().getObject(i)));
        return list;
    }

    /** Runs on the Start screen, once the stored settings are loaded. */
    public void onStart() {
    }

    public Page page() {
        return view.currentPage;
    }

    /** The first view under root of the type whose tooltip or label is text (any, if text is null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // A view matches when it has the type and either text is null, its tooltip equals text, or
        // it is an ActionButton whose label equals text. The root is tested before its children,
        // so the search is depth-first in child order and a matching parent wins over its
        // children.
        if (type.isInstance(root) && (text == null || text.contentEquals(String.valueOf(root.getTooltipText()))
                || (root instanceof ActionButton && text.equals(((ActionButton) root).labelText))))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the button with this tooltip, in the window or in the editor's open popup. */
    public void click(String tooltip) {
        View button = find(app.activity.getWindow().getDecorView(), View.class, tooltip);
        // A popup's content is not under the activity's decor view, so the editor's popup is
        // searched only when the window has no match.
        if (button == null && editor.popupWindow != null)
            button = find(editor.popupWindow.getContentView(), View.class, tooltip);
        // Fails with the tooltip as its message when neither place holds the button.
        assertNotNull(tooltip, button);
        tap(button);
    }

    /** A finger tap on the middle of the view, as the window delivers it. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events are at the view's centre in its own coordinates, 50 ms apart, and go to the
        // view directly rather than through the window's hit-testing.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppHarness.idle();
    }

    /** Dispatches a stroke through the points (view coordinates x0,y0,x1,y1...) with the given tool type. */
    public void stroke(int toolType, long holdMs, float... xy) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, toolType, xy[0], xy[1]);
        long t = down;
        // Values come as x,y pairs, and each pair after the first becomes a MOVE 20 ms after the
        // last. For example (100,200,150,200,200,200) gives DOWN at 0, MOVEs at 20 and 40 and UP
        // at 60 ms on the last point. Two values give only DOWN and UP at one spot, which is a
        // tap.
        for (int i = 2; i < xy.length; i += 2) {
            t += 20;
            send(down, t, MotionEvent.ACTION_MOVE, toolType, xy[i], xy[i + 1]);
        }
        send(down, t + 20, MotionEvent.ACTION_UP, toolType, xy[xy.length - 2], xy[xy.length - 1]);
        AppHarness.idle();
    }

    public void send(long down, long time, int action, int toolType, float x, float y) {
        // One pointer, id 0, with the requested tool type so the editor can tell pen from finger;
        // pressure and size are fixed at 1.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[0].toolType = toolType;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[0].pressure = 1;
        coords[0].size = 1;
        // The shared down time ties every event of a stroke into one gesture. The event is
        // recycled right after dispatch, so the receiver must not hold on to it.
        MotionEvent event = MotionEvent.obtain(down, time, action, 1, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types text into the latest dialog's field and clicks its button. */
    public static void fillAndClick(int field, String text, int button) {
        ((android.widget.TextView) dialog().findViewById(field)).setText(text);
        dialog().findViewById(button).performClick();
        // Idling here lets the click's handlers, and any dialog they open, finish before the
        // caller reads dialog() again.
        AppHarness.idle();
    }

    /** A finger drag through the points. */
    public void finger(float... xy) {
        stroke(MotionEvent.TOOL_TYPE_FINGER, 0, xy);
    }

    /** The pen held still: the app's clock (wall time) and the main looper both move on. */
    public static void rest(long ms) {
        try {
            // Sleeping moves the wall clock the app reads; idleFor then advances the paused main
            // looper by the same amount, running whatever was posted with a delay of up to ms.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Draws one frame of the editor, as the screen does; returns it. */
    public android.graphics.Bitmap frame() {
        return frame(view);
    }

    /** Draws one frame of the view, as the screen does; returns it. */
    public static android.graphics.Bitmap frame(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out with
        // width and height above zero, or createBitmap throws.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Whether the view, drawn as it is now, has ink (a pixel short of red) in the rectangle of its pixels. */
    public static boolean inked(View v, android.graphics.RectF r) {
        android.graphics.Bitmap f = frame(v);
        // The rectangle is clamped to the bitmap, and both its edges are inclusive. Paper is white
        // with red 255, so any pixel whose red is below 0xC0 counts as ink, whatever its other
        // channels.
        for (int x = Math.max(0, (int) r.left); x <= r.right && x < f.getWidth(); x++)
            for (int y = Math.max(0, (int) r.top); y <= r.bottom && y < f.getHeight(); y++)
                if (android.graphics.Color.red(f.getPixel(x, y)) < 0xC0) return true;
        return false;
    }

    /** Whether the editor shows ink within r pixels of the point. */
    public boolean inked(float x, float y, float r) {
        // For example inked(200, 197, 3) scans x 197 to 203 and y 194 to 200, a 7 by 7 block.
        return inked(view, new android.graphics.RectF(x - r, y - r, x + r, y + r));
    }

    /**
     * Same path as finger, but the events are flagged as coming from a stylus.
     */
    public void pen(float... xy) {
        stroke(MotionEvent.TOOL_TYPE_STYLUS, 0, xy);
    }
}
