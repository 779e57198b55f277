/*
 * Checks the rating prompt against a seeded install age and launch count. launch writes both
 * straight into the preferences store before the app starts, then waits for the start page. At 4
 * days old the prompt appears, and "Yes" leads to a second dialog whose OK starts a VIEW intent
 * for the app's store page. At 2 days, no dialog shows.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J94: after ≥3 days and ≥6 launches the rating prompt shows once; "Yes" offers the store page, which opens on OK. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    @After
    public void freshStoreAfter() {
        // Nulling the static makes the next test rebuild preferences from the store, so changes
        // made here do not leak.
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    /**
     * The age is in milliseconds: 4 days gives now minus 4·24·3600·1000 = 345,600,000.
     * installedDaysAgo is a long, so the product cannot overflow int. The launch count of 6 is
     * written along with it.
     */
    static AppHarness launch(long installedDaysAgo) {
        AppPreferences.prefs = null;
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
            .putLong("initial_timestamp", System.currentTimeMillis() - installedDaysAgo * 24 * 3600 * 1000)
            .putInt("times_opened", 6).commit();
        AppHarness harness = new AppHarness();
        harness.waitForScreen(StartPage.class);
        return harness;
    }

    @Test
    public void promptThenStore() {
        AppHarness app = launch(4);
        // The prompt may be posted after the start page appears, so the run loop is driven for up
        // to 20000 ms.
        AppHarness.runUntil(() -> ShellViews.shownDialog() != null, 20000);
        assertNotNull(ShellViews.findText(ShellViews.shownDialog().getWindow().getDecorView(), "Are you enjoying Notewell?"));
        // The reviewed flag is already set while the prompt is still open, before any answer,
        // which keeps it from showing a second time.
        assertTrue(AppPreferences.prefs.getBoolean("user_has_reviewed", false));
        ShellViews.clickInDialog("Yes");

        AlertDialog store = (AlertDialog) ShellViews.shownDialog();
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // The shadow records activities started from the app's activity; the next one is the
        // intent the OK button fired.
        Intent opened = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lanlario.lanlario", opened.getDataString());
    }

    @Test
    public void noPromptBeforeThreeDays() {
        // Six launches meet the count, but 2 days is under 3, so age alone keeps the prompt away.
        launch(2);
        AppHarness.idle();
        assertNull(ShellViews.shownDialog());
    }
}
