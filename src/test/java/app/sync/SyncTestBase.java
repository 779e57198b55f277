package app.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.drive.GoogleDriveService;
import app.files.browser.StartTestBase;
import app.prefs.AppPreferences;

import com.google.android.gms.auth.api.signin.AccountChooserActivity;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import driveserver.DriveServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Runs the app against the Drive server replacement in a temp folder, signed in as a local account. */
public abstract class SyncTestBase extends StartTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected DriveServer server;
    protected File driveDir;

    @Before
    public void startDrive() throws IOException {
        // Static state of the process that a new install does not have.
        AppPreferences.prefs = null;
        GoogleDriveService drive = (GoogleDriveService) SyncEngine.remoteServiceSetting.values[1];
        drive.session = null;
        drive.client = null;
        SyncEngine.currentSync = null;
        SyncEngine.lastSyncEnd = 0;
        SyncEngine.cancelled = false;
        driveDir = tmp.newFolder("drive");
        server = new DriveServer(driveDir);
        server.start(0);
        prefs().edit().putString("drive_root_url", server.rootUrl()).putString("google_account", "ann@example.com").commit();
    }

    @After
    public void stopDrive() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Answers the Google account chooser the app started, as the system would. */
    protected void answerSignIn() {
        ShadowActivity shadow = shadowOf(app.activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppHarness.runUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null, 10000);
        Activity chooser = Robolectric.buildActivity(AccountChooserActivity.class, started[0].intent).setup().get();
        Intent data = shadowOf(chooser).getResultIntent();
        shadow.receiveResult(started[0].intent, shadowOf(chooser).getResultCode(), data);
    }

    /** Picks Google Drive in Settings "Cloud service" and signs in through the chooser. */
    protected void connect() {
        app.navigate("Settings", app.settings.SettingsScreen.class);
        app.settings.SettingsScreen settings = (app.settings.SettingsScreen) app.activity.currentConfiguration;
        ShellViews.pick(ShellViews.rowControl(settings.container, "Cloud service"), "Google Drive");
        answerSignIn();
        waitForDialog("Successfully connected to cloud service");
        ShellViews.clickInDialog("OK");
    }

    /** Taps the toolbar button with this tooltip, leaving the looper to the caller. */
    protected static void tap(View toolbar, String tooltip) {
        View button = find(toolbar, IconButton.class, b -> tooltip.contentEquals(String.valueOf(b.getTooltipText())));
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    protected static void clearFiles(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) clearFiles(f);
            f.delete();
        }
    }

    protected void waitForDialog(String text) {
        AppHarness.runUntil(() -> ShellViews.shownDialog() != null
                && ShellViews.findText(ShellViews.shownDialog().getWindow().getDecorView(), text) != null, 30000);
    }

    /** Path (titles joined by '/') → metadata of every file the Drive server holds. */
    protected Map<String, JSONObject> cloudFiles() throws Exception {
        Map<String, JSONObject> byId = new HashMap<>();
        for (File f : driveDir.listFiles((d, n) -> n.endsWith(".json"))) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            byId.put(meta.getString("id"), meta);
        }
        Map<String, JSONObject> byPath = new HashMap<>();
        for (JSONObject meta : byId.values()) {
            String path = meta.getString("title");
            for (JSONObject m = meta; ; ) {
                JSONObject parent = byId.get(m.getJSONArray("parents").getJSONObject(0).getString("id"));
                if (parent == null) break;
                path = parent.getString("title") + "/" + path;
                m = parent;
            }
            byPath.put(path, meta);
        }
        return byPath;
    }
}
