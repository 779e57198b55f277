package app.action;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.export.ui.StartPage;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: turning the device (a wider window) recomputes the Start grid's columns. */
@RunWith(RobolectricTestRunner.class)
public class WidthChangeTest {
    static int columns(StartPage start) {
        return ((GridLayoutManager) ((StartScreen) start.filePresenter).recyclerView.getLayoutManager()).getSpanCount();
    }

    @Test
    public void widerWindowRelaysOut() {
        AppHarness app = new AppHarness();
        StartPage start = app.waitForScreen(StartPage.class);
        assertEquals(1, columns(start));

        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        app.controller.configurationChange();
        View decor = app.activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 470, 320);
        AppHarness.idle();
        assertEquals(2, columns(start));
    }
}
