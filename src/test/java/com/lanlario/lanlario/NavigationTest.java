/*
 * Moves between screens through the activity and the editor's buttons, checking the current screen
 * and the stored last screen after each move.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.editor.EditorTab;
import app.editor.EditorTestBase;
import app.export.ui.StartPage;
import app.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: moving between screens; Back from Settings returns to Start and the choice is remembered; the editor's Back button goes back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void settingsAndBack() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        assertEquals("Settings", CoreActivity.lastConfigPref.get());
        // System Back from Settings leads to Start, and the stored last screen follows it.
        app.activity.onBackPressed();
        app.waitForScreen(StartPage.class);
        assertEquals("Start", CoreActivity.lastConfigPref.get());
    }

    @Test
    public void editorBackButtonThenBackKeyLeaves() {
        // An anonymous subclass gives a usable instance of EditorTestBase, used here only as a
        // driver.
        EditorTestBase user = new EditorTestBase() {};
        user.openNewNotebook();
        user.click("Back");
        user.app.waitForScreen(StartPage.class);
        user.app.activity.onBackPressed();
        // Back on Start leaves the app, which shows up as an intent with the home category.
        assertTrue(shadowOf(user.app.activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
