package app.editor2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.action.CacheViewModel;
import app.action.ResourceAdapter;
import app.background.ColorBackground;
import app.document.DocumentNode;
import app.document.Page;
import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.pages.PageDisplay;

import imf.file.ImfFile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Opens a notebook in the Pages manager and drives its tiles, buttons and tile menu. */
@Config(qualifiers = "w1024dp-h768dp")
public abstract class PagesTestBase {
    public AppHarness app;
    public PagesEditor pages;

    /** Starts the app on Start and makes a notebook in My Notes whose pages are 100, 110, ... wide. */
    public ImfDataFile notebook(String name, int count) throws Exception {
        return notebook(name, count, 100);
    }

    public ImfDataFile notebook(String name, int count, int firstWidth) throws Exception {
        if (app == null) {
            app = new AppHarness();
            app.waitForScreen(StartPage.class);
        }
        ImfDataFile file = app.activity.viewModel.getRootFolder().files.createNamedEntry(name + ".imf", true);
        file.loadData();
        DocumentNode root = file.imfFile.rootObject;
        for (int i = 0; i < count; i++) {
            Page page = new Page(file.imfFile, firstWidth + 10 * i, 200);
            page.setBackground(new ColorBackground(file.imfFile, Color.WHITE));
            root.setPage(i, page);
        }
        file.imfFile.processTasks();
        return file;
    }

    /** Opens the file in the editor, then the editor's "Pages manager" button, until tiles show. */
    public PagesEditor openPages(ImfDataFile file) {
        while (!(app.activity.currentConfiguration instanceof StartPage)) {
            app.activity.onBackPressed();
            AppHarness.runUntil(() -> app.activity.loadingKeys.isEmpty(), 5000);
        }
        CacheViewModel.setFocus(file);
        if (!(app.activity.currentConfiguration instanceof EditorTab))
            app.navigate("Editor", EditorTab.class);
        click("Pages manager");
        pages = app.waitForScreen(PagesEditor.class);
        AppHarness.runUntil(() -> pages.pageSource.getPageCount() == 0 || tile(0) != null, 5000);
        return pages;
    }

    public static View find(View v, String label) {
        if (label.equals(String.valueOf(v.getTooltipText())) && v.isShown()
                || v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /** Touches the shown button with this tooltip or text. */
    public void click(String label) {
        AppHarness.idle();
        View v = find(app.activity.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no button " + label);
        touch(v);
    }

    public static void touch(View v) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, v));
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, v));
        AppHarness.idle();
    }

    public PageDisplay tile(int index) {
        for (int i = 0; i < pages.pagesView.getChildCount(); i++) {
            View v = pages.pagesView.getChildAt(i);
            if (v instanceof PageDisplay && ((PageDisplay) v).getPageIndex() == index) return (PageDisplay) v;
        }
        return null;
    }

    private static MotionEvent event(long down, int action, View v) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    }

    public void tap(int index) {
        AppHarness.idle();
        touch(tile(index));
    }

    public void longPress(int index) {
        AppHarness.idle();
        PageDisplay v = tile(index);
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, v));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, v));
        AppHarness.idle();
    }

    /** Long-presses a tile while selecting and picks an item of its menu. */
    public void menu(int index, String item) {
        longPress(index);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                AppHarness.idle();
                return;
            }
        throw new AssertionError("no menu item " + item);
    }

    /** The page widths of the notebook as read back from its file. */
    public static List<Integer> widthsOnDisk(ImfDataFile file) throws Exception {
        ImfFile imf = new ImfFile(file.file, new ResourceAdapter(file), true);
        try {
            List<Integer> widths = new ArrayList<>();
            for (int i = 0; i < imf.rootObject.getPageCount(); i++)
                widths.add(imf.rootObject.getPage(i).width.value);
            return widths;
        } finally {
            imf.fileAccess.close();
        }
    }
}
