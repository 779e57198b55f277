/*
 * Reads the app's crash-report breadcrumbs back from Robolectric's ShadowLog under the tag the app
 * writes them with. It checks the stored user id, a non-fatal report, the collapsing of repeated
 * messages, and that a run destroyed before its launch check relaunches on Start. Preferences are
 * held statically, so they are cleared before and after the tests.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppLog;
import app.export.ui.StartPage;
import app.prefs.AppPreferences;
import app.settings.SettingsScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J93: breadcrumbs and errors reach the crash-report service under an anonymous id; a run that dies early reopens on Start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    /**
     * Collects the messages logged under the crash-report tag, in order.
     */
    static List<String> crumbs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) out.add(item.msg);
        return out;
    }

    @Test
    public void reportsAndStartAfterAnEarlyDeath() {
        AppPreferences.prefs = null;
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        String userId = AppPreferences.prefs.getString("user_id", "");
        // The stored id must exist and have 36 characters, so the empty default would not pass.
        assertEquals(36, userId.length());
        assertTrue(crumbs().contains("I: CREATE"));
        AppLog.reportNonFatal("Broken page");
        // The report's breadcrumb names the same id that was read from preferences.
        assertTrue(crumbs().contains("Non-fatal report, user " + userId));

        app.navigate("Settings", SettingsScreen.class);
        // Destroying the activity within the 3 s check leaves the launch unconfirmed, so the next
        // harness must open Start and store it as the last screen instead of Settings.
        app.controller.pause().stop().destroy(); // dies before the launch is confirmed (3 s)
        AppHarness next = new AppHarness();
        next.waitForScreen(StartPage.class);
        assertEquals("Start", CoreActivity.lastConfigPref.get());
    }

    @Test
    public void repeatedBreadcrumbsAreCollapsed() {
        new AppHarness().waitForScreen(StartPage.class);
        // Clearing the log first makes the repeated-message check start from these calls.
        ShadowLog.clear();
        for (int i = 0; i < 3; i++) AppLog.logWarning("Same");
        AppLog.logWarning("Other");
        AppLog.logWarning("Once");
        AppLog.logWarning("Once");
        AppLog.logWarning("Last");
        List<String> crumbs = crumbs();
        // Three "Same" warnings give one line followed by a repeat count of 2, written before the
        // next different message; the two "Once" warnings are both written as they are.
        assertEquals(List.of("W: Same", "Last message repeated 2 times", "W: Other", "W: Once", "W: Once", "W: Last"),
            crumbs.subList(crumbs.indexOf("W: Same"), crumbs.size()));
    }
}
