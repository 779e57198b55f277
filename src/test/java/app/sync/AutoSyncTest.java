/*
 * Runs auto-sync against the mock cloud server from SyncTestBase. autoSyncNewNotebook connects,
 * turns the auto-sync row on, creates notebook Beta and waits more than 3000 ms after the last
 * sync end. closeAndRunService pauses and stops the activity, takes the SyncService start intent
 * the app issued, and runs that service by hand until it stops itself, then checks its results.
 * Around the service it saves and restores TaskScheduler's executors and AppLog.TAG. The tests
 * cover a close that uploads Beta, a reopen that syncs again, an unreachable server, and a cloud
 * sync record that does not match.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.core.AppLog;
import app.core.AppProperties;
import app.tasks.TaskExecutor;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.data.sync.SyncService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J83: with auto-sync on, closing the app syncs in the background SyncService and opening it syncs again; "Sync failed" when Drive is unreachable or its sync record does not match. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest extends SyncTestBase {
    @Test
    public void syncOnCloseAndOpen() throws Exception {
        autoSyncNewNotebook();
        // Close: the files are handed to the background sync service.
        closeAndRunService(service -> {
            // It ran in the foreground under its progress notification.
            assertEquals(138428, shadowOf(service).getLastForegroundNotificationId());
            // Beta reaching the cloud shows the close-time sync uploaded it.
            assertTrue(cloudFiles().containsKey("Lanlario/Documents/Beta.imf"));
        });

        // Open again: a sync runs at once.
        long closed = SyncEngine.lastSyncEnd;
        while (System.currentTimeMillis() - closed <= 3000) Thread.sleep(100);
        // Restarting and resuming the stopped activity counts as opening the app again.
        app.controller.restart().resume();
        // Success is a sync ending after the close-time one, within 30000 ms.
        AppHarness.runUntil(() -> SyncEngine.lastSyncEnd > closed, 30000);
    }

    @Test
    public void failedBackgroundSyncNotifiesAndKeepsFiles() throws Exception {
        autoSyncNewNotebook();
        // With the mock server stopped, every cloud request from the service fails.
        server.stop();
        closeAndRunService(service -> {
            // The failure is posted under a second notification id, separate from the progress
            // one.
            Notification failed = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(138429);
            assertNotNull(failed);
            assertEquals("Sync failed", String.valueOf(failed.extras.getCharSequence(Notification.EXTRA_TITLE)));
            // The failed sync must leave the local Beta file in place.
            assertNotNull(localFile("Beta.imf"));
        });
    }

    @Test
    public void inconsistentCloudFailsInBackgroundAndKeepsTheBaseline() throws Exception {
        autoSyncNewNotebook();
        String id = cloudFiles().get("Lanlario/.properties").getString("id");
        // Overwrites the cloud's .properties record with a made-up hash, so it no longer matches
        // the local sync state.
        cloud("PUT", "upload/drive/v2/files/" + id + "?uploadType=media", "{\"hash\":12345}".getBytes(StandardCharsets.UTF_8));
        closeAndRunService(service -> {
            assertNotNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(138429));
            // Beta must not be uploaded while the record disagrees.
            assertFalse(cloudFiles().containsKey("Lanlario/Documents/Beta.imf"));
            // The local sync_state stays "complete": the baseline from the last good sync is kept.
            assertEquals("complete", AppProperties.properties.optString("sync_state"));
        });
    }

    /** Connects, turns on "Sync each time app is opened or closed" and makes notebook Beta, 3 s after the last sync. */
    void autoSyncNewNotebook() throws Exception {
        startApp();
        connect();
        app.settings.SettingsScreen settings = app.waitForScreen(app.settings.SettingsScreen.class);
        // One click turns the setting on from its fresh default, as the next line checks.
        ShellViews.rowControl(settings.container, "Sync each time app is opened or closed").performClick();
        assertTrue(SyncEngine.autoSyncSetting.get());
        backToStart();
        newNotebook("Beta");
        // Polls every 100 ms until more than 3000 ms separate the last sync end from the close
        // that follows.
        long since = SyncEngine.lastSyncEnd;
        while (System.currentTimeMillis() - since <= 3000) Thread.sleep(100);
    }

    /**
     * A callback that may throw checked exceptions, so checks can read files and JSON directly.
     */
    interface ServiceCheck { void check(SyncService service) throws Exception; }

    /** Closes the app, runs the sync service it started until it stops itself, then checks it; the statics the service rewrites are restored. */
    void closeAndRunService(ServiceCheck check) throws Exception {
        // Pausing and stopping the activity is the close that makes the app start SyncService.
        app.controller.pause().stop();
        // peek waits without taking the intent; the next line takes it.
        AppHarness.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 10000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service rewrites these statics, so they are saved here and restored in finally, even
        // when a check fails, for the rest of the test and later tests.
        TaskExecutor appDefault = TaskScheduler.defaultExecutor, appCurrent = TaskScheduler.currentExecutor;
        String tag = AppLog.TAG;
        try {
            // Builds the service with the app's own intent and delivers one start with flags 0 and
            // start id 1.
            SyncService service = Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1).get();
            // The service signals the end of its work by stopping itself; the wait lasts up to
            // 30000 ms.
            AppHarness.runUntil(() -> shadowOf(service).isStoppedBySelf(), 30000);
            check.check(service);
            // onDestroy is called directly after the check so the service releases what it holds
            // before the statics are restored.
            service.onDestroy();
        } finally {
            TaskScheduler.defaultExecutor = appDefault;
            TaskScheduler.currentExecutor = appCurrent;
            AppLog.TAG = tag;
        }
    }
}
