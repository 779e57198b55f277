package app.editor2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.action.CacheViewModel;
import app.action.ResourceAdapter;
import app.background.ColorBackground;
import app.document.DocumentNode;
import app.document.Page;
import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.fab.MenuItemView;
import app.imf.file.ImfDataFile;
import app.preview.FilePreview;
import app.settings.SettingsScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.pages.PageDisplay;
import com.lanlario.lanlario.start.files.FileView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;

import imf.file.ImfFile;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
        AppHarness.runUntil(() -> pages.pageSource.getPageCount() == 0 || tile(pages.lastIndex) != null, 5000);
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

    /** Answers the open-document picker the app started with this file. */
    public void pickFile(File file) {
        ShadowActivity activity = shadowOf(app.activity);
        Intent picker = activity.getNextStartedActivity();
        if (!Intent.ACTION_OPEN_DOCUMENT.equals(picker.getAction())) throw new AssertionError(picker.toString());
        activity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle();
    }

    /** Storage permission granted, and the device's Download folder. */
    public void grantStorage() {
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        shadowOf(app.activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clicks the Start floating menu's action with this label. */
    public void fab(String label) {
        View v = find(app.activity.getWindow().getDecorView(), x -> x instanceof MenuItemView && label.equals(((MenuItemView) x).labelText));
        if (v == null) throw new AssertionError("no action " + label);
        v.performClick();
        AppHarness.idle();
    }

    /** Opens the menu of the notebook's card on Start and picks an item. */
    public void cardMenu(ImfDataFile file, String item) {
        java.util.function.Predicate<View> isCard = x -> x instanceof FileView && ((FileView) x).item instanceof FilePreview
                && ((FilePreview) ((FileView) x).item).file2 == file;
        // Start lists the notebooks made since it showed once it is shown again.
        app.navigate("Settings", SettingsScreen.class);
        app.activity.onBackPressed();
        app.waitForScreen(StartPage.class);
        AppHarness.runUntil(() -> find(app.activity.getWindow().getDecorView(), isCard) != null, 5000);
        find(app.activity.getWindow().getDecorView(), isCard).findViewById(R.id.file_menu_button).performClick();
        AppHarness.idle();
        PopupWindow popup = shadowOf(app.activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) find(popup.getContentView(), x -> x instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                AppHarness.idle();
                return;
            }
        throw new AssertionError("no card menu item " + item);
    }

    public static View find(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /** A PDF of a 300x400 page with a web link and a 500x200 page linking to the first. */
    public static File makePdf(File file) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(300, 400)), second = new PDPage(new PDRectangle(500, 200));
            doc.addPage(first);
            doc.addPage(second);
            PDAnnotationLink web = new PDAnnotationLink();
            web.setRectangle(new PDRectangle(10, 10, 100, 50));
            PDActionURI uri = new PDActionURI();
            uri.setURI("https://example.org/a");
            web.setAction(uri);
            first.setAnnotations(new ArrayList<>(List.of(web)));
            PDAnnotationLink go = new PDAnnotationLink();
            go.setRectangle(new PDRectangle(20, 20, 80, 40));
            PDPageFitDestination dest = new PDPageFitDestination();
            dest.setPage(first);
            go.setDestination(dest);
            second.setAnnotations(new ArrayList<>(List.of(go)));
            doc.save(file);
        }
        return file;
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
