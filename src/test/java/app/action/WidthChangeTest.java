/*
 * Checks grid column counts before and after a simulated rotation: Start goes from 1 column to 2,
 * and so does a Pages grid opened through PagesTestBase.
 */
package app.action;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.editor2.PagesTestBase;
import app.export.ui.StartPage;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: turning the device (a wider window) recomputes the Start and Pages grids' columns. */
@RunWith(RobolectricTestRunner.class)
public class WidthChangeTest {
    static int columns(StartPage start) {
        // Reaches the Start grid through the presenter cast to StartScreen and reads its
        // GridLayoutManager's span count.
        return ((GridLayoutManager) ((StartScreen) start.filePresenter).recyclerView.getLayoutManager()).getSpanCount();
    }

    @Test
    public void widerWindowRelaysOut() {
        AppHarness app = new AppHarness();
        StartPage start = app.waitForScreen(StartPage.class);
        assertEquals(1, columns(start));

        turn(app, 470, 320);
        assertEquals(2, columns(start));
    }

    /** The Pages grid's columns follow the width too. */
    @Test
    public void pagesGridFollowsWidth() throws Exception {
        // An empty anonymous subclass makes the base's helpers usable here.
        PagesTestBase user = new PagesTestBase() {};
        user.openPages(user.notebook("Turned", 3));
        assertEquals(1, ((GridLayoutManager) user.pages.pagesView.getLayoutManager()).getSpanCount());
        turn(user.app, 470, 320);
        assertEquals(2, ((GridLayoutManager) user.pages.pagesView.getLayoutManager()).getSpanCount());
    }

    /** Turns the device to a window of this size (dp = px here). */
    static void turn(AppHarness app, int width, int height) {
        // Setting the qualifiers changes the configuration, and configurationChange then delivers
        // it to the activity.
        RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-land");
        app.controller.configurationChange();
        View decor = app.activity.getWindow().getDecorView();
        // Measures and lays out the decor at exact sizes so that the grids see the new width; for
        // example, 470 wide gives 2 columns where the starting window gave 1.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        // Lets queued layout work run before the assertions.
        AppHarness.idle();
    }
}
