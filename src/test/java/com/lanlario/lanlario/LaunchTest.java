/*
 * Launches the activity through AppHarness and checks the first screen and the remembered last
 * screen. It also checks that a relaunch reopens that screen only once the launch has been
 * confirmed, which happens after a delay that the test steps past on the main looper's clock.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.export.ui.StartPage;
import app.settings.SettingsScreen;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J1: launch shows the loading screen, then Start; a verified launch reopens the last screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launchShowsStartScreen() throws Exception {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        assertEquals("Start", CoreActivity.lastConfigPref.get());
        assertTrue(app.activity.rootView.getChildCount() > 0);
        // Saves an image of the window under target; nothing is asserted on it.
        app.saveScreen(new File("target/screen.png"));
    }

    @Test
    public void relaunchReopensLastScreenOnlyAfterVerifiedLaunch() {
        AppHarness first = new AppHarness();
        first.waitForScreen(StartPage.class);
        first.navigate("Settings", SettingsScreen.class);
        // Closed before the 3 s launch check: the next launch starts on Start.
        first.controller.pause().stop().destroy();
        AppHarness second = new AppHarness();
        second.waitForScreen(StartPage.class);
        second.navigate("Settings", SettingsScreen.class);
        // Advances the looper clock by 4 s, past the 3 s check, so this launch counts as verified
        // before the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHarness.idle();
        second.controller.pause().stop().destroy();
        // This time the new launch must open Settings.
        new AppHarness().waitForScreen(SettingsScreen.class);
    }
}
