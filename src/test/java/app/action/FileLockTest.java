/*
 * Robolectric tests of start-up while the lock file is held elsewhere. In the first, a child JVM
 * holds the lock and releases it on request. In the second, this JVM holds it throughout. The
 * setup method frees a lock left by an earlier test and finds the lock file's path; the teardown
 * method drops the executor's queue, which is left blocked.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.exec.SerialExecutor;
import app.export.ui.StartPage;

import com.lanlario.lanlario.CoreActivity;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: while another process holds the files the app waits for it, and gives up with a dialog and exits. */
@RunWith(RobolectricTestRunner.class)
public class FileLockTest {
    File lockFile;

    @Before
    public void freeLock() {
        // The lock is per process (static); a test before this one may still hold it.
        if (CacheViewModel.processLock != null) CacheViewModel.processLock.release();
        // Uses the held lock's directory when there is one, and otherwise the app's files
        // directory, so the test locks the same file the app will.
        File dir = CacheViewModel.processLock != null ? CacheViewModel.processLock.directory : RuntimeEnvironment.getApplication().getFilesDir();
        lockFile = new File(dir, "_file_lock.lock");
    }

    @After
    public void endProcess() {
        // A real exit ends the process; here the task queue left waiting on the lock is dropped.
        SerialExecutor tasks = CoreActivity.taskDispatcher;
        synchronized (tasks) {
            tasks.queue.clear();
        }
        if (tasks.current != null) tasks.current.complete();
    }

    @Test
    public void waitsForTheOtherProcess() throws Exception {
        // The background sync is another process: a child JVM holds the lock until told to finish.
        File program = new File(Files.createTempDirectory("hold").toFile(), "Hold.java");
        // The java launcher runs this source file directly; the program prints "locked" once it
        // holds the lock and keeps the lock until a byte arrives on its stdin.
        Files.writeString(program.toPath(), "public class Hold { public static void main(String[] a) throws Exception {"
            + " try (var c = new java.io.RandomAccessFile(a[0], \"rw\").getChannel(); var l = c.lock()) {"
            + " System.out.println(\"locked\"); System.out.flush(); System.in.read(); } } }");
        // The child is started with the test JVM's own java.home.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", program.getPath(), lockFile.getPath()).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
            // Reading "locked" first ensures the child already holds the lock when the app starts.
            assertEquals("locked", out.readLine());
            AppHarness app = new AppHarness();
            // Polls for up to 20000 ms for the waiting text, which shows that the app found the
            // lock held and keeps retrying.
            AppHarness.runUntil(() -> app.activity.statusText != null
                && "Waiting for background sync to finish".contentEquals(app.activity.statusText.getText()), 20000);
            child.getOutputStream().write('\n'); // the background sync ends
            child.getOutputStream().flush();
            app.waitForScreen(StartPage.class);
            // Once the child releases the lock, the app takes it itself before showing Start.
            assertNotNull(CacheViewModel.processLock.lock);
        } finally {
            child.getOutputStream().close(); // ends the child if the test stopped early
            child.waitFor();
        }
    }

    @Test
    public void givesUpWithADialogAndExits() throws Exception {
        // Held by this JVM for the whole test; try-with-resources releases the lock and closes the
        // channel only after the app has given up.
        try (FileChannel channel = new RandomAccessFile(lockFile, "rw").getChannel(); FileLock held = channel.lock()) {
            AppHarness app = new AppHarness();
            AppHarness.runUntil(() -> ShellViews.shownDialog() != null, 20000);
            assertNotNull(ShellViews.findText(ShellViews.shownDialog().getWindow().getDecorView(),
                "Please wait for your background sync to finish. You can turn off your internet to force it to stop."));
            ShellViews.clickInDialog("OK");
            // The exit appears as a started activity, so the test checks that it is the home
            // screen rather than that the process ended.
            Intent home = shadowOf(app.activity).getNextStartedActivity();
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        }
    }
}
