package app.files.browser;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.export.ui.StartPage;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.preview.FileListItem;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import fab.ActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

/** Starts the app on the Start screen and drives it through its own views, menus and dialogs. */
public abstract class StartTestBase {
    protected AppHarness app;
    protected StartPage page;

    protected void startApp() {
        app = new AppHarness();
        page = app.waitForScreen(StartPage.class);
        AppHarness.runUntil(() -> page.filePresenter != null, 5000);
    }

    protected StartScreen screen() {
        return (StartScreen) page.filePresenter;
    }

    protected FolderBrowserPanel browser() {
        return (FolderBrowserPanel) screen().mode;
    }

    protected ImfFolder root() {
        return app.activity.viewModel.getRootFolder();
    }

    /** Opens the floating action menu and taps the action with this label. */
    protected void fab(String label) {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText input = dialog.findViewById(R.id.input_text);
        input.setText(text);
        dialog.findViewById(R.id.input_ok_button).performClick();
        AppHarness.idle();
    }

    /** Lays the grid out and returns its bound cards. */
    protected List<FileView> cards() {
        RecyclerView rv = screen().recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        AppHarness.idle();
        List<FileView> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); ++i) out.add((FileView) rv.getChildAt(i));
        return out;
    }

    protected FileView card(String title) {
        for (FileView v : cards()) if (title.equals(v.titleView.getText().toString())) return v;
        throw new AssertionError("no card " + title);
    }

    protected List<String> titles() {
        List<String> out = new ArrayList<>();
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
        StartScreen.promptDocNamePref.setImmediately(true);
        fab("New Document");
        answerInput(name);
        app.waitForScreen(app.editor.EditorTab.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        app.activity.onBackPressed();
        page = app.waitForScreen(StartPage.class);
        AppHarness.runUntil(() -> page.filePresenter != null, 5000);
    }
}
