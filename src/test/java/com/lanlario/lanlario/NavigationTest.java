package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;

import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: moving between screens; Back from Settings returns to Start and the choice is remembered. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void settingsAndBack() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        assertEquals("Settings", CoreActivity.lastConfigPref.get());
        app.activity.onBackPressed();
        app.waitForScreen(StartPage.class);
        assertEquals("Start", CoreActivity.lastConfigPref.get());
    }
}
