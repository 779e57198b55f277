/*
 * Robolectric tests for small shared rules: file-name validity and extensions, unique names in a
 * folder of a DataModel built in a temporary directory, a ProcessLock contested by two instances
 * on one directory, and the list helpers in CommonUtils.
 */
package app.core;

// J3 J14 J19 J20 J23 (file names, the shared file lock, list comparisons the browser and pages rest on).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.imf.file.DataModel;
import app.imf.file.ImfFolder;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileNamesAreCheckedAndMadeUnique() throws Exception {
        assertTrue(FileUtils.isValidFileName("Week 3 notes"));
        // Slash, colon, question mark, tab and null are each rejected; the bad value serves as the
        // assertion message.
        for (String bad : new String[]{"a/b", "a:b", "why?", "tab\there", null})
            assertFalse(bad, FileUtils.isValidFileName(bad));
        assertEquals("pdf", FileUtils.getExtension("scan.2024.pdf"));
        // The extension is the text after the last dot, and it is empty when there is no dot.
        assertEquals("", FileUtils.getExtension("README"));

        DataModel model = new DataModel(tmp.getRoot());
        model.load();
        model.documentsStore.ensureEntry();
        ImfFolder notes = (ImfFolder) model.documentsStore.entry;
        assertEquals("note.imf", FileUtils.uniqueName(notes, "note.imf"));
        notes.files.createNamedEntry("note.imf", true);
        // Each taken name pushes the counter up: note(1), then note(2).
        assertEquals("note(1).imf", FileUtils.uniqueName(notes, "note.imf"));
        notes.files.createNamedEntry("note(1).imf", true);
        assertEquals("note(2).imf", FileUtils.uniqueName(notes, "note.imf"));
    }

    @Test
    public void processLockIsHeldByOneLockAtATime() {
        File dir = tmp.getRoot();
        ProcessLock app = new ProcessLock(dir), sync = new ProcessLock(dir);
        assertTrue(app.acquire(1000, 10));
        // Acquiring a lock this instance already holds succeeds again.
        assertTrue(app.acquire(1000, 10)); // held already
        // The second instance times out after 200 ms while the first holds the file.
        assertFalse(sync.acquire(200, 10));
        assertFalse(sync.acquire(0, 10)); // no wait: only says whether it is held
        app.release();
        assertTrue(sync.acquire(1000, 10));
        // Ownership moves on release, and app now fails in its turn.
        assertFalse(app.acquire(100, 10));
        sync.release();
    }

    @Test
    public void listsAreSameOnlyElementForElement() {
        assertTrue(CommonUtils.sameElements(List.of("a", "b"), List.of("a", "b")));
        assertFalse(CommonUtils.sameElements(List.of("a", "b"), List.of("a", "b", "c")));
        assertFalse(CommonUtils.sameElements(List.of("a", "b"), List.of("a")));
        // The same elements in another order still count as different.
        assertFalse(CommonUtils.sameElements(List.of("a", "b"), List.of("b", "a")));
        String[] values = {"x", "y", "z"};
        assertEquals("z", CommonUtils.clampedGet(values, 7));
        // A missing value's index clamps to the first element, just as 7 clamps to the last.
        assertEquals("x", CommonUtils.clampedGet(values, CommonUtils.firstIndexOf(values, "missing")));
    }
}
