/*
 * Shared setup for the sync tests. Before each test it clears the static sync and Drive state,
 * starts a Drive server over a temp folder, and stores the server's root URL and a signed-in
 * account in the app's default preferences. The app that startApp launches afterwards therefore
 * talks only to that server. The helpers drive the app (sign-in answer, connect, Sync buttons,
 * dialogs, second device) and inspect both sides. They read the app's files folder, and the
 * server's folder, whose JSON metadata cloudFiles turns into paths. Tests call startApp after this
 * setup, and connect before anything that needs the cloud.
 */
package app.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.AppProperties;
import app.drive.GoogleDriveService;
import app.files.browser.StartTestBase;
import app.prefs.AppPreferences;

import com.google.android.gms.auth.api.signin.AccountChooserActivity;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;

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
    /**
     * TemporaryFolder removes the drive folder after each test, so no cloud state carries over
     * between tests.
     */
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
        // These are written before any test body calls startApp; a test that removes
        // google_account does so afterwards, in its own body.
        prefs().edit().putString("drive_root_url", server.rootUrl()).putString("google_account", "ann@example.com").commit();
    }

    @After
    public void stopDrive() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        // packageName plus "_preferences" is the platform's default preferences file, where the
        // tests read remote_service.
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Answers the Google account chooser the app started, as the system would. */
    protected void answerSignIn() {
        ShadowActivity shadow = shadowOf(app.activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls for up to 10000 ms; the one-slot array lets the lambda hand out the intent it
        // found.
        AppHarness.runUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null, 10000);
        // The chooser is built from the app's own intent and set up, so it computes the result
        // code and data it would return.
        Activity chooser = Robolectric.buildActivity(AccountChooserActivity.class, started[0].intent).setup().get();
        Intent data = shadowOf(chooser).getResultIntent();
        // receiveResult hands that result to the app activity as if the chooser had finished.
        shadow.receiveResult(started[0].intent, shadowOf(chooser).getResultCode(), data);
    }

    /** Picks Google Drive in Settings "Cloud service" and signs in through the chooser. */
    protected void connect() {
        app.navigate("Settings", app.settings.SettingsScreen.class);
        app.settings.SettingsScreen settings = (app.settings.SettingsScreen) app.activity.currentConfiguration;
        ShellViews.pick(ShellViews.rowControl(settings.container, "Cloud service"), "Google Drive");
        answerSignIn();
        // The success dialog appears only once sign-in completes; OK dismisses it and leaves
        // Settings on screen for the caller.
        waitForDialog("Successfully connected to cloud service");
        ShellViews.clickInDialog("OK");
    }

    /** A second device on the same account: the app restarted with none of its files and no session. */
    protected void secondDevice() {
        // The old activity is paused, stopped and destroyed before its files are cleared.
        // AppProperties is reset and the Drive session dropped. The shared preferences live
        // outside the files folder, so the chosen service and account survive the restart.
        app.controller.pause().stop().destroy();
        AppProperties.properties = null;
        clearFiles(app.activity.getFilesDir());
        ((GoogleDriveService) SyncEngine.remoteServiceSetting.values[1]).session = null;
        startApp();
    }

    protected static void clearFiles(File dir) {
        // dir must be an existing folder, since listFiles returns null otherwise.
        for (File f : dir.listFiles()) {
            // Lock files are kept, and a folder that still holds one stays, because File.delete
            // does not remove a non-empty folder.
            if (f.getName().endsWith(".lock")) continue;
            if (f.isDirectory()) clearFiles(f);
            f.delete();
        }
    }

    /** Another device's Drive call: method on the server's path, with body as the media or JSON. */
    protected void cloud(String method, String path, byte[] body) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.rootUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The call carries its own bearer token rather than the app's session.
        c.setRequestProperty("Authorization", "Bearer local:other-device");
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        // Any status of 300 or above throws, with the method, path and code in the message.
        if (c.getResponseCode() >= 300) throw new IOException(method + " " + path + ": " + c.getResponseCode());
        c.disconnect();
    }

    /** The app's file with this name, anywhere under its files folder. */
    protected File localFile(String name) {
        try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(app.activity.getFilesDir().toPath())) {
            // Files.walk visits every subfolder; the first file with that exact name is returned,
            // or null if there is none.
            return all.filter(p -> p.getFileName().toString().equals(name)).map(java.nio.file.Path::toFile).findFirst().orElse(null);
        } catch (IOException e) {
            // Wrapped so that callers need no throws clause.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Presses the Sync button of the shown Settings screen. */
    protected void syncFromSettings() {
        app.settings.SettingsScreen settings = app.waitForScreen(app.settings.SettingsScreen.class);
        // Every button whose text is exactly Sync gets clicked; contentEquals compares against the
        // button's CharSequence.
        for (android.widget.Button b : ShellViews.findAll(settings.container, android.widget.Button.class))
            if ("Sync".contentEquals(b.getText())) b.performClick();
    }

    /** Waits for the sync to end and the screen before it to return. */
    protected void waitForSyncEnd() {
        // All three conditions must hold within 30000 ms: no current sync, no loading keys, and a
        // screen configuration set again after the loading screen.
        AppHarness.runUntil(() -> SyncEngine.currentSync == null && app.activity.loadingKeys.isEmpty()
                && app.activity.currentConfiguration != null, 30000);
    }

    /** Another device changed the cloud without a sync of its own: the app asks, and the test goes on. */
    protected void continueUnfinishedSync() {
        waitForDialog("Possible unfinished sync detected");
        ShellViews.clickInDialog("Continue");
    }

    /** Waits for a dialog holding this text (in any of its lines). */
    protected void waitForDialog(String text) {
        // Each poll checks every TextView in the dialog's window for a substring match, with a
        // 30000 ms limit.
        AppHarness.runUntil(() -> ShellViews.shownDialog() != null && ShellViews.findAll(ShellViews.shownDialog().getWindow().getDecorView(),
                android.widget.TextView.class).stream().anyMatch(v -> v.getText().toString().contains(text)), 30000);
    }

    /** Path (titles joined by '/') → metadata of every file the Drive server holds. */
    protected Map<String, JSONObject> cloudFiles() throws Exception {
        Map<String, JSONObject> byId = new HashMap<>();
        // Only the .json metadata files are read; the content files beside them are skipped.
        for (File f : driveDir.listFiles((d, n) -> n.endsWith(".json"))) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            byId.put(meta.getString("id"), meta);
        }
        Map<String, JSONObject> byPath = new HashMap<>();
        for (JSONObject meta : byId.values()) {
            String path = meta.getString("title");
            // The path is built by following the first parent upward until a parent id has no
            // metadata, which marks the root. For example, Alpha.imf under Documents under
            // Lanlario gives "Lanlario/Documents/Alpha.imf". Every metadata must list at least one
            // parent.
            for (JSONObject m = meta; ; ) {
                JSONObject parent = byId.get(m.getJSONArray("parents").getJSONObject(0).getString("id"));
                if (parent == null) break;
                path = parent.getString("title") + "/" + path;
                m = parent;
            }
            // When two files have the same path, the map keeps whichever comes last in HashMap
            // order.
            byPath.put(path, meta);
        }
        return byPath;
    }
}
