/*
 * Base for Start-screen tests. startApp launches a fresh AppHarness and waits until the Start page
 * has a file presenter; after that the helpers reach the app through page, screen() and browser().
 * Input goes through real views: FAB actions, dialog buttons, toolbar touches, popup lists found
 * among the window roots, drawer items and synthetic drag events. Each is followed by
 * AppHarness.idle() so posted work runs before the next assertion. page must be refreshed whenever
 * the app comes back to Start, which backToStart does.
 */
package app.files.browser;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.prefs.AppPreferences;
import app.preview.FileListItem;
import app.start.files.StartScreen;

import com.google.android.material.navigation.NavigationView;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import fab.ActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app on the Start screen and drives it through its own views, menus and dialogs. */
public abstract class StartTestBase {
    /**
     * Set by startApp and read by every non-static helper, so startApp must run first.
     */
    protected AppHarness app;
    /**
     * Reassigned by backToStart, because coming back from the editor yields the Start page the
     * harness waits for again.
     */
    protected StartPage page;

    protected void startApp() {
        // Settings are read afresh from this test's own store.
        AppPreferences.prefs = null;
        app = new AppHarness();
        page = app.waitForScreen(StartPage.class);
        // filePresenter is set only after the page appears, so this waits up to 5000 ms before
        // helpers call screen().
        AppHarness.runUntil(() -> page.filePresenter != null, 5000);
    }

    protected StartScreen screen() {
        // The cast holds only while the Start page's presenter is a StartScreen.
        return (StartScreen) page.filePresenter;
    }

    protected FolderBrowserPanel browser() {
        // This works only in folder-browsing mode; in search mode screen().mode is a SearchPage
        // and the cast fails.
        return (FolderBrowserPanel) screen().mode;
    }

    protected ImfFolder root() {
        return app.activity.viewModel.getRootFolder();
    }

    /** Opens the floating action menu and taps the action with this label. */
    protected void fab(String label) {
        // idle lets the opened menu's buttons appear before their labels are compared.
        page.actionMenu.menuButton.performClick();
        AppHarness.idle();
        for (int i = 0; i < page.actionMenu.getChildCount(); ++i) {
            View child = page.actionMenu.getChildAt(i);
            if (child instanceof ActionButton && label.equals(((ActionButton) child).labelText)) {
                child.performClick();
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    /** Types into the shown input dialog and presses its OK button. */
    protected void answerInput(String text) {
        // Always answers the most recent dialog; if the app refuses the text, that dialog stays
        // shown and can be answered again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText input = dialog.findViewById(R.id.input_text);
        input.setText(text);
        dialog.findViewById(R.id.input_ok_button).performClick();
        AppHarness.idle();
    }

    /**
     * Fails the test instead of returning null when no dialog has been shown.
     */
    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** All the text the shown dialog holds, title and buttons included. */
    protected static String dialogText() {
        StringBuilder out = new StringBuilder();
        // The whole decor view is walked, so title, message and button texts all end up in the
        // string.
        collectText(latestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View v, StringBuilder out) {
        // Depth-first. Only visible TextViews add text, one line each, but the children of a
        // hidden group are still visited.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) collectText(((ViewGroup) v).getChildAt(i), out);
    }

    /** Presses the button of the shown dialog that reads text. */
    protected static void pressDialog(String text) {
        // The text must match the button's whole text exactly; the first match in depth-first
        // order is pressed.
        View button = findText(latestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppHarness.idle();
    }

    /** Taps the Start toolbar button with this tooltip (on a narrow window, "Menu"). */
    protected void toolbar(String tooltip) {
        tap(page.toolbar, tooltip);
    }

    /** Taps the view under root with this tooltip. */
    protected static void tap(View root, String tooltip) {
        // String.valueOf turns a view with no tooltip into "null", so such views never match an
        // ordinary label.
        View button = find(root, View.class, b -> tooltip.contentEquals(String.valueOf(b.getTooltipText())));
        assertNotNull(tooltip, button);
        tap(button);
    }

    /** A finger tap on the view (toolbar buttons act on touch, not on performClick). */
    protected static void tap(View button) {
        // Down and up share a down time and the up is stamped 50 ms later, both at point (1,1),
        // which lies inside any view larger than one pixel.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        button.dispatchTouchEvent(down);
        button.dispatchTouchEvent(up);
        AppHarness.idle();
    }

    /** Lays the grid out and returns its bound cards. */
    protected List<FileView> cards() {
        // Measuring and laying out at a fixed 1080×4000 makes the grid bind its children; cards
        // placed beyond that height are not returned.
        RecyclerView rv = screen().recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        AppHarness.idle();
        List<FileView> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); ++i) out.add((FileView) rv.getChildAt(i));
        return out;
    }

    protected ImfDataFile file(String title) {
        // Searches the adapter's list rather than the bound views, so items that are not laid out
        // are found too; the cast assumes the match is a notebook.
        for (FileListItem item : screen().adapter.files)
            if (title.equals(item.getTitle())) return (ImfDataFile) item.file;
        throw new AssertionError("no file " + title);
    }

    protected FileView card(String title) {
        // cards() lays the grid out again on every call, so the lookup sees the latest listing;
        // the first matching title wins.
        for (FileView v : cards()) if (title.equals(v.titleView.getText().toString())) return v;
        throw new AssertionError("no card " + title);
    }

    protected List<String> titles() {
        List<String> out = new ArrayList<>();
        // Reads the adapter's list in its order, items that are not laid out included.
        for (FileListItem item : screen().adapter.files) out.add(item.getTitle());
        return out;
    }

    /** Taps the card's menu button and picks the entry with this title from the popup. */
    protected void cardMenu(String title, String entry) {
        card(title).findViewById(R.id.file_menu_button).performClick();
        AppHarness.idle();
        pickPopup(entry);
    }

    /** Clicks the row with this text in the most recently shown popup list. */
    protected static void pickPopup(String entry) {
        // Popups open their own windows, so the view roots are scanned from the last registered
        // one back, taking the first ListView under each. The newest popup is therefore tried
        // first, and an entry matches on String.valueOf of the adapter item.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int n = names.length - 1; n >= 0; --n) {
            ListView list = find(wm.getRootView(names[n]), ListView.class, v -> true);
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); ++i) {
                if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    AppHarness.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup entry " + entry);
    }

    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Pre-order: the root is tested before its children, the first match is returned, and null
        // means nothing matched.
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); ++i) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View findText(View root, String text) {
        return find(root, TextView.class, v -> text.equals(v.getText().toString()));
    }

    /**
     * Makes a one-page notebook in the current folder through FAB "New Document" (name prompt on),
     * creates its page in the editor's New page dialog and goes back to Start.
     */
    protected void newNotebook(String name) {
        newNotebook(name, 1);
    }

    protected void newNotebook(String name, int pages) {
        // With the prompt on, FAB "New Document" asks for a name, which answerInput fills in.
        StartScreen.promptDocNamePref.setImmediately(true);
        fab("New Document");
        answerInput(name);
        app.waitForScreen(EditorTab.class);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.new_page_number_input)).setText(String.valueOf(pages));
        dialog.findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        backToStart();
    }

    protected void backToStart() {
        // Back leaves the editor. page is fetched again and the presenter awaited as in startApp,
        // since the helpers read both.
        app.activity.onBackPressed();
        page = app.waitForScreen(StartPage.class);
        AppHarness.runUntil(() -> page.filePresenter != null, 5000);
    }

    protected static void drop(View target, Object dragged) {
        // Started, entered, drop and ended are sent in that order to the one target, each carrying
        // the same dragged object as its local state and no coordinates.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED})
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
        AppHarness.idle();
    }

    /** Picks this entry of the side drawer (My Notes, Backups, Trash). */
    protected void drawerItem(String title) {
        // performItemAction runs the item as a tap in the drawer would; the first item whose title
        // matches is used.
        NavigationView nav = page.view.findViewById(R.id.sidebar);
        MenuBuilder menu = (MenuBuilder) nav.getMenu();
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                menu.performItemAction(item, 0);
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
}
