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

import app.action.ResourceAdapter;
import app.document.Page;
import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.fab.MenuItemView;
import app.imf.file.ImfDataFile;
import imf.file.ImfFile;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

/** Test helper of the ttext group: opens a new notebook in the editor as a user does and drives it. */
public class EditorDriver {
    public final AppHarness app = new AppHarness();
    public EditorTab editor;
    public EditorView view;
    public ImfDataFile file;
    long downTime;

    /** Start → FAB "New Document" → the New page dialog's Create. */
    public EditorDriver() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StartPage start = app.waitForScreen(StartPage.class);
        click(find(start.actionMenu, v -> v instanceof MenuItemView && "New Document".equals(((MenuItemView) v).labelText)));
        editor = app.waitForScreen(EditorTab.class);
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.new_page_create_button));
        AppHarness.runUntil(() -> editor.editorView != null && editor.editorView.currentPage != null
                && editor.editorView.pageView.getWidth() > 0 && editor.editorView.pageView.viewManager != null
                && editor.editorView.pageView.viewManager.childContainer == editor.editorView.pageView, 10000);
        view = editor.editorView;
        file = editor.file;
    }

    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }

    /** The view in the window whose tooltip is the given text. */
    public View button(String tooltip) {
        View v = find(app.activity.getWindow().getDecorView(), x -> tooltip.contentEquals(String.valueOf(x.getTooltipText())));
        assertNotNull(tooltip, v);
        return v;
    }

    public static void click(View v) {
        assertNotNull(v);
        v.performClick();
        AppHarness.idle();
    }

    public Page page() {
        return view.currentPage;
    }

    /** Editor-view pixels of a page point. */
    public PointF toView(float pageX, float pageY) {
        RectF r = view.pageView.mapRectToView(view, new RectF(pageX, pageY, pageX, pageY));
        return new PointF(r.left, r.top);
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
        MotionEvent e = MotionEvent.obtain(downTime, now, action, 1, new MotionEvent.PointerProperties[] {props},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, 0x4002, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A pen tap at a page point. */
    public void tap(float pageX, float pageY) {
        later(400);
        PointF p = toView(pageX, pageY);
        pen(MotionEvent.ACTION_DOWN, p.x, p.y);
        pen(MotionEvent.ACTION_UP, p.x, p.y);
        AppHarness.idle();
    }

    /** A pen drag between page points, in steps. */
    public void drag(float x0, float y0, float x1, float y1) {
        later(400);
        PointF a = toView(x0, y0), b = toView(x1, y1);
        pen(MotionEvent.ACTION_DOWN, a.x, a.y);
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(5);
            pen(MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10);
        }
        pen(MotionEvent.ACTION_UP, b.x, b.y);
        AppHarness.idle();
    }

    /** Lets time pass on the main looper, so that no two touches make a double tap. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Back to Start (the editor saves), then the notebook file read again by the app's own reader. */
    public ImfFile reopen() throws Exception {
        app.activity.onBackPressed();
        app.waitForScreen(StartPage.class);
        return new ImfFile(file.file, new ResourceAdapter(file), true);
    }
}
