/*
 * Imports a generated two-page PDF through the start page's import action and checks the notebook
 * it becomes. It then holds the task thread with a pair of latches so that a second import can be
 * cancelled before it runs. A second test opens the imported PDF, pinches the editor in and waits
 * until the background page's tile tree holds bitmaps at the zoomed width, which the recursive
 * sharp check walks.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.background.PdfBackground;
import app.document.DocumentNode;
import app.editor.EditorTab;
import app.editor.ViewportTest;
import app.editor3.PageCacheView;
import app.editor3.TiledPageView;
import app.editor.link.PageLink;
import app.editor.link.WebLink;
import app.editor2.PagesTestBase;
import app.imf.file.ImfDataFile;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J72 import a PDF: Import Document → a page per PDF page at its size, PDF page as background, links kept; Cancel removes added pages. J29 zoomed PDF page in sharp tiles. */
@RunWith(RobolectricTestRunner.class)
public class ImportPdfTest extends PagesTestBase {
    @Test
    public void pdfBecomesNotebookAndCancelLeavesNoPages() throws Exception {
        notebook("Other", 1);
        File pdf = makePdf(new File(app.activity.getCacheDir(), "Scan.pdf"));
        grantStorage();
        fab("Import Document");
        pickFile(pdf);
        EditorTab editor = app.waitForScreen(EditorTab.class);
        // The notebook takes the PDF's base name with the .imf extension.
        assertEquals("Scan.imf", editor.file.getName());
        DocumentNode doc = editor.file.imfFile.rootObject;
        // Each PDF page becomes a notebook page at its own width, 300 then 500; the second page
        // must also be 200 high and show PDF page 1 as its background.
        assertEquals(List.of(300, 500), widthsOnDisk(editor.file));
        assertEquals(200, doc.getPage(1).height.value);
        assertEquals(1, ((PdfBackground) doc.getPage(1).pageInfo.getTarget()).pageNumber.value);
        // The PDF's link annotations come back as objects: a web link on the first page and a page
        // link on the second.
        assertTrue(doc.getPage(0).getObject(0) instanceof WebLink);
        assertTrue(doc.getPage(1).getObject(0) instanceof PageLink);

        // The task thread is held so that Cancel lands before the import runs.
        app.activity.onBackPressed();
        app.waitForScreen(app.export.ui.StartPage.class);
        // running tells the test that the blocking task has started, and release lets that task
        // end once Cancel has been clicked.
        CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1);
        TaskScheduler.dispatch((PrioritizedTask) () -> {
            running.countDown();
            try { release.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
        });
        // Waiting here makes sure the task thread is busy before the picker result queues the
        // import behind it.
        running.await();
        fab("Import Document");
        pickFile(pdf);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancel is clicked while the import is still queued behind the blocking task.
        progress.findViewById(R.id.progress_cancel_button).performClick();
        // Only now is the task thread freed, so the import and its cancellation both run after the
        // click.
        release.countDown();
        // Polls for up to 10 seconds until the task runner reports waiting, meaning its queue has
        // drained.
        AppHarness.runUntil(() -> CoreActivity.taskRunner.waiting, 10000);
        ImfDataFile cancelled = null;
        for (ImfDataFile f : app.activity.viewModel.getRootFolder().files)
            if (f.getName().equals("Scan 1.imf")) cancelled = f;
        // The cancelled import must leave that file with no pages on disk.
        assertEquals(List.of(), widthsOnDisk(cancelled));
    }

    /** J29: pinched in, the PDF page is drawn from tiles rendered at the zoomed size, not the whole-page bitmap. */
    @Test
    public void zoomedPdfPageDrawnInSharpTiles() throws Exception {
        app = new AppHarness();
        app.waitForScreen(app.export.ui.StartPage.class);
        grantStorage();
        fab("Import Document");
        pickFile(makePdf(new File(app.activity.getCacheDir(), "Scan.pdf")));
        EditorView view = app.waitForScreen(EditorTab.class).editorView;
        // The editor needs a laid-out width and a current page before the background view can be
        // measured.
        AppHarness.runUntil(() -> view.getWidth() > 0 && view.currentPage != null, 5000);
        // The first child of the page view is taken as the background's page cache view.
        PageCacheView background = (PageCacheView) view.pageView.getChildAt(0);
        float fitted = background.getScaledWidth();
        ViewportTest.pinch(view);
        float zoomed = background.getScaledWidth();
        // The pinch must enlarge the scaled width by more than 20 percent, so a bitmap at the
        // fitted size can no longer match it.
        assertTrue(zoomed > fitted * 1.2f);
        // Tiles render asynchronously, so sharp is polled for up to 10 seconds.
        AppHarness.runUntil(() -> sharp(background.rootSegment, zoomed), 10000);
    }

    /** Whether the segment, or each of its parts, holds a bitmap at its share of the page's zoomed width. */
    static boolean sharp(TiledPageView.TileSegment segment, float width) {
        // A cached bitmap settles the segment by itself: its width must equal bounds.width() times
        // the zoomed width, rounded; for example a segment half the page wide at a zoomed width of
        // 801 needs a 401-pixel bitmap, since 400.5 rounds up.
        if (segment.cachedBitmap != null) return segment.cachedBitmap.getWidth() == Math.round(segment.bounds.width() * width);
        // A segment with neither a bitmap nor children has not been rendered yet, so it counts as
        // not sharp.
        if (segment.children == null) return false;
        // The children form a grid of columns; every part must be sharp, and the first part that
        // fails ends the check.
        for (TiledPageView.TileSegment[] column : segment.children)
            for (TiledPageView.TileSegment part : column) if (!sharp(part, width)) return false;
        return true;
    }
}
