/*
 * Drives the start page's toolbar on the default narrow window, where its entries fold into one
 * Menu button, and on a 1200dp-wide window, where they appear one by one. The tutorial test
 * follows both ways in, the toolbar popup and the Settings row, through the confirmation dialog to
 * the VIEW intent Robolectric records. Entries are identified by the tooltips of the IconButton
 * views that a recursive walk of the toolbar finds.
 */
package app.export.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.files.browser.StartTestBase;
import app.settings.SettingsScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J26 J27: the compact toolbar menu on a narrow window; the tutorials' "Open link?" and their VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class StartToolbarTest extends StartTestBase {
    @Test
    public void narrowWindowFoldsTheToolbarIntoAMenu() {
        startApp();
        // Without a Config qualifier the window is narrow enough that Menu is the only IconButton.
        assertEquals(Arrays.asList("Menu"), tooltips());
        toolbar("Menu");
        pickPopup("Settings");
        app.waitForScreen(SettingsScreen.class);
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    public void wideWindowShowsEachToolbarEntry() {
        startApp();
        // containsAll lets the wide toolbar hold more buttons than the five named here.
        assertTrue(tooltips().containsAll(Arrays.asList("Settings", "Tutorial", "Report Bug", "Search", "Sort Mode")));
    }

    @Test
    public void tutorialsAskBeforeOpeningTheBrowser() {
        startApp();
        toolbar("Menu");
        pickPopup("Tutorial");
        // The dialog quotes the target address on a line of its own before anything is opened.
        assertTrue(dialogText().contains("You will be directed to:\n\"https://app.example/tutorials.html\""));
        pressDialog("Ok");
        // The VIEW intent starts only after Ok, and Robolectric records it instead of launching a
        // browser.
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/tutorials.html", view.getDataString());

        app.navigate("Settings", SettingsScreen.class);
        View label = findText(app.activity.rootView, "Syncing tutorial");
        // Open is searched only inside the label's parent, so it is the tutorial row's button and
        // not another Open on the screen.
        View open = findText((View) label.getParent(), "Open");
        assertNotNull(open);
        open.performClick();
        // Idling lets the confirmation dialog appear before Ok is pressed.
        AppHarness.idle();
        pressDialog("Ok");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    private List<String> tooltips() {
        List<String> out = new ArrayList<>();
        collect(page.toolbar, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // String.valueOf turns a missing tooltip into the text null instead of failing.
        if (v instanceof IconButton) out.add(String.valueOf(v.getTooltipText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
