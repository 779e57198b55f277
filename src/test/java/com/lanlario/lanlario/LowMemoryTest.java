/*
 * Confirms a launch by stepping the main looper past its delay, then relaunches to show that
 * Settings is restored. It then sends a critical trim-memory signal and checks that the stored
 * last screen is cleared, so the next launch opens Start. Preferences are reset before and after,
 * since they are held statically.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;
import app.settings.SettingsScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J97: a critical memory warning keeps the next launch from reopening the last screen. */
@RunWith(RobolectricTestRunner.class)
public class LowMemoryTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    /**
     * Destroys the old activity, builds a new one and waits for whichever screen it opens.
     */
    static AppHarness relaunch(AppHarness old) {
        old.controller.pause().stop().destroy();
        AppHarness next = new AppHarness();
        next.waitForScreen(app.action.BaseScreen.class);
        return next;
    }

    @Test
    public void criticalMemoryForgetsTheLastScreen() {
        AppPreferences.prefs = null;
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the launch is confirmed
        AppHarness.idle();
        app = relaunch(app);
        assertTrue(app.activity.currentConfiguration instanceof SettingsScreen);
        // Confirms this second launch as well, so the last screen is in force before the memory
        // warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHarness.idle();

        app.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Reads the stored value directly: the warning must leave it as an empty string, not
        // remove it.
        assertEquals("", AppPreferences.prefs.getString("lastConfig", null));
        app = relaunch(app);
        assertTrue(app.activity.currentConfiguration instanceof StartPage);
    }
}
