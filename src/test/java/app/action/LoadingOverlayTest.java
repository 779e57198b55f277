/*
 * Opens Settings and shows the loading overlay under the "on_sync" key with a status line. It then
 * posts a PendingSignInCallback with the same key under "Hide_Loading_Screen" and checks that the
 * app returns to Settings.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import app.auth3.PendingSignInCallback;
import app.export.ui.StartPage;
import app.settings.SettingsScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a long step covers the screen with a spinner and status text; the previous screen returns when it ends. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {
    @Test
    public void overlayThenPreviousScreen() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        BaseScreen settings = app.activity.currentConfiguration;
        CoreActivity activity = app.activity;

        activity.showLoadingScreen("on_sync");
        activity.setStatusText("Syncing");
        AppHarness.idle();
        // While the overlay shows, no screen is current, and statusText is the loading_info view
        // inside rootView.
        assertNull(activity.currentConfiguration);
        assertEquals("Syncing", activity.statusText.getText().toString());
        assertEquals(activity.statusText, activity.rootView.findViewById(R.id.loading_info));

        CoreActivity.postTask("Hide_Loading_Screen", new PendingSignInCallback(activity, "on_sync"));
        SettingsScreen back = app.waitForScreen(SettingsScreen.class);
        // Settings comes back as a new object, and lastConfigPref still names it.
        assertNotSame(settings, back);
        assertEquals("Settings", CoreActivity.lastConfigPref.get());
    }
}
