/*
 * Drives the start page's file browser: a notebook card's date, warning icon and thumbnail and its
 * opening in the editor, the floating action menu's three labelled buttons, creating a folder and
 * the two ways back out of it, and the side drawer's three modes. Drawer animations are advanced
 * by hand with settle, which steps the main looper and the drawer's scroll together.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.editor.EditorTab;
import app.imf.file.ImfFolder;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import fab.ActionButton;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 J9 J10 J11 J12 J14: cards, side drawer, folders and breadcrumbs, opening a card, the FAB. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFoldersTest extends StartTestBase {
    @Test
    public void cardShowsNameDateAndThumbnailAndOpensInEditor() {
        startApp();
        newNotebook("Alpha");
        FileView card = card("Alpha");
        assertTrue(card.dateView.getText().length() > 0);
        // A new notebook shows no warning; INVISIBLE keeps the icon's space in the card.
        assertEquals(View.INVISIBLE, card.warningIcon.getVisibility());
        // The thumbnail renders asynchronously, so its drawable is polled for up to 10 seconds.
        AppHarness.runUntil(() -> card.previewImage.getDrawable() != null, 10000);

        card.performClick();
        EditorTab editor = app.waitForScreen(EditorTab.class);
        assertEquals("Alpha.imf", editor.file.getName());
    }

    @Test
    public void fabOpensItsThreeActions() {
        startApp();
        page.actionMenu.menuButton.performClick();
        // The menu animates open, so ready is polled before its children are read.
        AppHarness.runUntil(() -> page.actionMenu.ready, 2000);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < page.actionMenu.getChildCount(); ++i) {
            View child = page.actionMenu.getChildAt(i);
            // Only ActionButton children are counted; any other child of the menu is skipped.
            if (child instanceof ActionButton) {
                assertEquals(View.VISIBLE, child.getVisibility());
                labels.append(((ActionButton) child).labelText).append(';');
            }
        }
        // The labels, each followed by a semicolon, must come in exactly this order.
        assertEquals("New Document;Import Document;Create Folder;", labels.toString());
    }

    @Test
    public void createFolderThenEnterItAndGoBackByCrumbAndEmptySpace() {
        startApp();
        fab("Create Folder");
        answerInput("Sub");
        assertTrue(new File(root().file, "Sub").isDirectory());
        assertEquals(Arrays.asList("Sub"), titles());

        card("Sub").performClick();
        ImfFolder sub = browser().currentFolder;
        assertEquals("Sub", sub.getName());
        // Inside Sub the breadcrumb row holds three children; back at the root it holds one, as
        // checked at the end.
        assertEquals(3, page.folderNavigation.getChildCount());
        assertTrue(titles().isEmpty());

        // breadcrumb of the root folder
        page.folderNavigation.getChildAt(0).performClick();
        // Idling lets the navigation finish before the current folder is compared.
        AppHarness.idle();
        assertSame(root(), browser().currentFolder);

        card("Sub").performClick();
        // Sub is empty, so its empty label is shown, and tapping it leads back up to the root.
        assertEquals(View.VISIBLE, screen().emptyLabel.getVisibility());
        screen().emptyLabel.performClick();
        AppHarness.idle();
        assertSame(root(), browser().currentFolder);
        assertEquals(1, page.folderNavigation.getChildCount());
    }

    @Test
    public void drawerSwitchesBetweenNotesBackupsAndTrash() {
        startApp();
        DrawerLayout drawer = page.view.findViewById(R.id.drawer_layout);
        tap(page.view.findViewById(R.id.sidebar_button));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        drawerItem("Trash");
        assertTrue(screen().mode instanceof TrashPage);
        // In Trash mode the title states the 7-day limit.
        assertEquals("Trashed files will be deleted after 7 days", screen().titleText.getText().toString());
        drawerItem("Backups");
        assertTrue(screen().mode instanceof BackupListPanel);
        drawerItem("My Notes");
        assertTrue(screen().mode instanceof FolderBrowserPanel);
        // Picking My Notes closes the drawer, and settle runs the slide so isDrawerOpen reports
        // the final state.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing the window would. */
    private static void settle(DrawerLayout drawer) {
        // 50 frames of 20 ms give the slide one second; computeScroll after each idle moves its
        // scroller on.
        for (int i = 0; i < 50; ++i) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
