package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.export.ui.StartPage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J1: the app starts on the loading screen, then shows Start; the window is saved to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launchShowsStartScreen() throws Exception {
        AppHarness app = new AppHarness();
        StartPage start = app.waitForScreen(StartPage.class);
        assertEquals("Start", CoreActivity.lastConfigPref.get());
        assertTrue(app.activity.rootView.getChildCount() > 0);
        app.saveScreen(new File("target/screen.png"));
    }
}
