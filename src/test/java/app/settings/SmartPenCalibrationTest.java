package app.settings;

import static org.junit.Assert.assertEquals;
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

/** J78: "Calibrate Smart Pen mode": a pen touch on the pad stores that the pen reports as a stylus. */
@RunWith(RobolectricTestRunner.class)
public class SmartPenCalibrationTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    @Test
    public void penTouchEnablesSmartPenMode() {
        AppPreferences.prefs = null;
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        SettingsScreen settings = (SettingsScreen) app.activity.currentConfiguration;
        ShellViews.rowControl(settings.container, "Calibrate Smart Pen mode").performClick();
        Dialog dialog = ShellViews.shownDialog();
        View pad = dialog.findViewById(R.id.calibrate_view);

        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.id = 0;
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 5;
        at.y = 5;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[]{pen},
            new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(AppPreferences.prefs.getBoolean("s_pen_mode", false));
        assertTrue(TouchTracker.S_PEN_MODE_KEY.get());
        assertEquals("Smart pen mode ENABLED\nYou can re-calibrate in the settings",
            ((TextView) dialog.findViewById(R.id.calibrate_result_text)).getText().toString());
        dialog.findViewById(R.id.calibrate_ok_button).performClick();
        AppHarness.idle();
        assertNull(ShellViews.shownDialog());
    }
}
