/*
 * Two scenarios drive the Settings screen against the local Drive server that the base class sets
 * up. In the first, a notebook made before connecting must reach the cloud with the first sync.
 * Disconnect must then clear the chosen service, disable the Drive entry and hide the account row.
 * In the second, the sign-in is answered without an account, so the app must fall back to no
 * service and upload nothing.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.settings.SettingsScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J80, J81: connect to Google Drive in Settings (sign-in, first sync), then the account row and Disconnect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends SyncTestBase {
    @Test
    public void connectSyncsThenDisconnect() throws Exception {
        startApp();
        newNotebook("Alpha");
        // Alpha exists only locally before connect, so finding it under the Documents folder shows
        // that connecting runs a sync.
        connect();
        Map<String, JSONObject> cloud = cloudFiles();
        assertTrue(cloud.keySet().toString(), cloud.containsKey("Lanlario/Documents/Alpha.imf"));
        assertEquals("google_drive", prefs().getString("remote_service", null));

        // connect ends on Settings, so waitForScreen returns the screen already shown.
        SettingsScreen settings = app.waitForScreen(SettingsScreen.class);
        TextView account = ShellViews.findText(settings.container, "Connected: ann@example.com");
        // The text view's parent is the whole account row, and Disconnect toggles the row's
        // visibility.
        assertEquals(View.VISIBLE, ((View) account.getParent()).getVisibility());
        ShellViews.findText(settings.container, "Disconnect").performClick();
        // idle lets the work that Disconnect posts to the main looper finish before the checks.
        AppHarness.idle();
        assertNull(prefs().getString("remote_service", null));
        // values[1] is the Drive service entry, the same entry the base class casts to
        // GoogleDriveService.
        assertFalse(SyncEngine.remoteServiceSetting.values[1].isEnabled());
        assertEquals(View.GONE, ((View) account.getParent()).getVisibility());
    }

    @Test
    public void refusedSignInClearsTheService() throws Exception {
        prefs().edit().remove("google_account").commit(); // the chooser is dismissed
        startApp();
        app.navigate("Settings", SettingsScreen.class);
        SettingsScreen settings = (SettingsScreen) app.activity.currentConfiguration;
        ShellViews.pick(ShellViews.rowControl(settings.container, "Cloud service"), "Google Drive");
        answerSignIn();
        waitForDialog("Failed to connect");
        assertNull(prefs().getString("remote_service", null));
        // Both the stored preference and the live setting are checked, so a test where only one of
        // them is reset fails.
        assertNull(SyncEngine.remoteServiceSetting.getSelectedValue());
        // Nothing was uploaded, because the sign-in failed before any sync started.
        assertTrue(cloudFiles().isEmpty());
    }
}
