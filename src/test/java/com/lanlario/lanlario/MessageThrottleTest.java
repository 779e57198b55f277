/*
 * Calls the static message method four times in a row and counts toasts through Robolectric's
 * ShadowToast. The repeated text counts once, null adds nothing, and a different text shows at
 * once.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;

import app.export.ui.StartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notices behind many jobs (J95, J96…): the same text within 3 s shows once, another text shows at once. */
@RunWith(RobolectricTestRunner.class)
public class MessageThrottleTest {
    @Test
    public void repeatWithinThreeSecondsIsDropped() {
        new AppHarness().waitForScreen(StartPage.class);
        // Counting starts here, as the launch may already have shown toasts.
        int before = ShadowToast.shownToastCount();
        CoreActivity.showMessage("Could not access file location.");
        CoreActivity.showMessage("Could not access file location.");
        CoreActivity.showMessage(null);
        CoreActivity.showMessage("Saved");
        AppHarness.idle();
        // Two toasts appear, the first text and "Saved"; the repeat and the null add none.
        assertEquals(before + 2, ShadowToast.shownToastCount());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
