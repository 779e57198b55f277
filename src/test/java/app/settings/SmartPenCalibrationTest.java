/*
 * Opens "Calibrate Smart Pen mode" and sends one ACTION_DOWN to the dialog's pad. A stylus touch
 * stores s_pen_mode as true, and a finger touch on a second run stores it as false. Each run
 * checks the dialog's result text. calibrate builds the event with the chosen tool type, because
 * the tool type is what decides the result.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.editor.selection.TouchTracker;
import app.export.ui.StartPage;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ShellViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J78: "Calibrate Smart Pen mode": a pen touch on the pad stores that the pen reports as a stylus, a finger that it does not. */
@RunWith(RobolectricTestRunner.class)
public class SmartPenCalibrationTest {
    @After
    public void freshStoreAfter() {
        // Clearing the static makes later tests reload preferences from the store.
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    @Test
    public void penTouchEnablesSmartPenModeAndFingerDisables() {
        // A fresh store, so the first result comes from the touch and not from a stored value.
        AppPreferences.prefs = null;
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        Dialog dialog = calibrate(app, MotionEvent.TOOL_TYPE_STYLUS);
        assertTrue(AppPreferences.prefs.getBoolean("s_pen_mode", false));
        // TouchTracker.S_PEN_MODE_KEY must read the value the calibration stored.
        assertTrue(TouchTracker.S_PEN_MODE_KEY.get());
        assertEquals("Smart pen mode ENABLED\nYou can re-calibrate in the settings",
            ((TextView) dialog.findViewById(R.id.calibrate_result_text)).getText().toString());
        // OK closes the dialog; calibrate needs the row again for the second run.
        dialog.findViewById(R.id.calibrate_ok_button).performClick();
        AppHarness.idle();
        assertNull(ShellViews.shownDialog());
        // A finger is no pen: calibrating again with it switches the mode off.
        dialog = calibrate(app, MotionEvent.TOOL_TYPE_FINGER);
        // The default passed is true, so a missing key fails; the finger must store false.
        assertFalse(AppPreferences.prefs.getBoolean("s_pen_mode", true));
        assertEquals("Smart pen mode DISABLED\nYou can re-calibrate in the settings",
            ((TextView) dialog.findViewById(R.id.calibrate_result_text)).getText().toString());
    }

    /** Opens "Calibrate Smart Pen mode" and touches its pad with this tool. */
    private static Dialog calibrate(AppHarness app, int toolType) {
        // The current screen is fetched on each call, so the second calibration uses whatever
        // SettingsScreen is showing then.
        SettingsScreen settings = (SettingsScreen) app.activity.currentConfiguration;
        ShellViews.rowControl(settings.container, "Calibrate Smart Pen mode").performClick();
        Dialog dialog = ShellViews.shownDialog();
        View pad = dialog.findViewById(R.id.calibrate_view);

        // Pointer id 0, with the tool type under test, which calibration reads to decide stylus or
        // not.
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.id = 0;
        pen.toolType = toolType;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        // (5, 5) puts the touch just inside the pad's top-left corner.
        at.x = 5;
        at.y = 5;
        // A single pointer at time 0, with no meta or button state, precision 1 in both axes, and
        // zero device, edge flags, source and flags. Only the down is sent, so the result is
        // settled by the down alone.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{pen},
            new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        return dialog;
    }
}
