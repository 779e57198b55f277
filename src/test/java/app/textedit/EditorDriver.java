/*
 * A test helper that starts the app, creates a new notebook from Start's action menu and waits
 * until its first page is laid out in the editor. It keeps the editor, its view and the data file
 * as fields. Its methods act as a user would: clicks and touches on views, pen taps and drags at
 * page points converted to view pixels, typing into the open text box, and picking popup items.
 * Most actions run the main looper afterwards. reopen returns to Start and reads the saved file
 * back for assertions.
 */
package app.textedit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.action.ResourceAdapter;
import app.buttons.BaseButton;
import app.buttons.TextClickButton;
import app.document.Page;
import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.fab.MenuItemView;
import app.editor.listeners.EditorToolbar;
import app.imf.file.ImfDataFile;
import editor.bar.EditorToolbarBase;
import editor.gesture.GestureTool;
import imf.file.ImfFile;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper of the ttext group: opens a new notebook in the editor as a user does and drives it. */
public class EditorDriver {
    public final AppHarness app = new AppHarness();
    public EditorTab editor;
    public EditorView view;
    public ImfDataFile file;
    /**
     * Time of the last pen ACTION_DOWN, reused by the MOVE and UP events of the same stroke.
     */
    long downTime;

    /** Start → FAB "New Document" → the New page dialog's Create. */
    public EditorDriver() {
        this(true);
    }

    /**
     * keyboard false: Settings "Enable on-screen keyboard" off first. Under Robolectric no keyboard
     * ever opens, and with it on the text tool waits for one before it binds the text.
     */
    public EditorDriver(boolean keyboard) {
        this(keyboard, true);
    }

    /** handwriting false: Settings "Enable handwriting to text" off first (a pen tap then ends a text). */
    public EditorDriver(boolean keyboard, boolean handwriting) {
        StartPage start = app.waitForScreen(StartPage.class);
        // The options are set before the notebook is created, so they are already in effect on its
        // first page.
        if (!keyboard) DirectWritingController.showSoftKeyboardOption.set(false);
        if (!handwriting) DirectWritingController.directWritingEnabledOption.set(false);
        click(find(start.actionMenu, v -> v instanceof MenuItemView && "New Document".equals(((MenuItemView) v).labelText)));
        editor = app.waitForScreen(EditorTab.class);
        // The New page dialog comes up after the editor screen, and its Create button is found by
        // id.
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.new_page_create_button));
        // Waits up to 10000 ms for the editor view, its current page and a page view with a width,
        // so that toView has a laid-out page to map.
        AppHarness.runUntil(() -> editor.editorView != null && editor.editorView.currentPage != null
                && editor.editorView.pageView.getWidth() > 0, 10000);
        view = editor.editorView;
        settle();
        file = editor.file;
    }

    public static View find(View root, Predicate<View> test) {
        // Searches depth-first, visiting a parent before its children; the first match in that
        // order is returned, or null if none matches.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }

    /** Picks the item of the open popup list (an AppCompat popup menu) whose text is the given one. */
    public void pickPopupItem(String label) {
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                AppHarness.idle();
                return;
            }
        throw new AssertionError("no item " + label);
    }

    /** Waits until the page's object views are built (a page view builds them off the UI thread). */
    public void settle() {
        // Ready when the view manager exists and has taken this page view as its child container,
        // within 10000 ms.
        AppHarness.runUntil(() -> view.pageView.viewManager != null && view.pageView.viewManager.childContainer == view.pageView, 10000);
    }

    /** The view in the window whose tooltip is the given text. */
    public View button(String tooltip) {
        // The first view, in depth-first order, whose tooltip text equals the given one.
        View v = find(app.activity.getWindow().getDecorView(), x -> tooltip.contentEquals(String.valueOf(x.getTooltipText())));
        assertNotNull(tooltip, v);
        return v;
    }

    /** A tap on a button: the app's own buttons act on touch, others on click. */
    public static void click(View v) {
        assertNotNull(v);
        // These button types are given a touch instead of performClick.
        if (v instanceof BaseButton || v instanceof TextClickButton) {
            press(v);
            return;
        }
        v.performClick();
        AppHarness.idle();
    }

    /** A finger touch on a view that acts on touch rather than on click. */
    public static void press(View v) {
        assertNotNull(v);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and land at the view's centre.
            MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        AppHarness.idle();
    }

    public Page page() {
        return view.currentPage;
    }

    /** Editor-view pixels of a page point. */
    public PointF toView(float pageX, float pageY) {
        // A zero-size rectangle at the page point is mapped, so its left and top give the point in
        // editor-view pixels.
        RectF r = view.pageView.mapRectToView(view, new RectF(pageX, pageY, pageX, pageY));
        return new PointF(r.left, r.top);
    }

    /** The tool's own bar below the tool buttons. */
    public EditorToolbar bar(GestureTool tool) {
        // toolPairs maps a tool to a pair whose second element is that tool's bar; the cast needs
        // editor.view to be an EditorToolbarBase.
        return ((EditorToolbarBase) editor.view).toolPairs.get(tool).second;
    }

    /** One pen event at editor-view pixels. */
    public void pen(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.id = 0;
        props.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        coords.size = 0.1f;
        // One stylus pointer with id 0, pressure 1 and size 0.1, using the down time of the last
        // ACTION_DOWN.
        MotionEvent e = MotionEvent.obtain(downTime, now, action, 1, new MotionEvent.PointerProperties[] {props},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, 0x4002, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A pen tap at a page point. */
    public void tap(float pageX, float pageY) {
        // 400 ms of looper time pass first, so this tap is not taken as the second half of a
        // double tap; settle then ensures the page's objects are built.
        later(400);
        settle();
        PointF p = toView(pageX, pageY);
        pen(MotionEvent.ACTION_DOWN, p.x, p.y);
        pen(MotionEvent.ACTION_UP, p.x, p.y);
        AppHarness.idle();
    }

    /** A pen drag between page points, in steps. */
    public void drag(float x0, float y0, float x1, float y1) {
        later(400);
        settle();
        PointF a = toView(x0, y0), b = toView(x1, y1);
        pen(MotionEvent.ACTION_DOWN, a.x, a.y);
        // Ten moves at even steps, 5 ms apart. From view point (0,0) to (100,50), step 3 lands at
        // (30,15) and step 10 at the end point, before UP.
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(5);
            pen(MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10);
        }
        pen(MotionEvent.ACTION_UP, b.x, b.y);
        AppHarness.idle();
    }

    /** Waits for the text the last tap opened, and types into it. */
    public void type(String s) {
        // Waits up to 3000 ms for the text tool's edit text to exist and hold focus.
        AppHarness.runUntil(() -> view.textTool.editText != null && view.textTool.editText.isFocused(), 3000);
        TextInputView et = view.textTool.editText;
        // The string replaces the current selection, or is inserted at the cursor when the
        // selection is empty.
        et.getText().replace(et.getSelectionStart(), et.getSelectionEnd(), s);
        AppHarness.idle();
    }

    /** Lets time pass on the main looper, so that no two touches make a double tap. */
    public static void later(long ms) {
        // idleFor moves the main looper's clock forward and runs whatever becomes due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Back to Start (the editor saves), then the notebook file read again by the app's own reader. */
    public ImfFile reopen() throws Exception {
        app.activity.onBackPressed();
        app.waitForScreen(StartPage.class);
        // A new ImfFile is built from the file on disk, separate from the editor's in-memory
        // document, so the assertions see what was written.
        return new ImfFile(file.file, new ResourceAdapter(file), true);
    }
}
