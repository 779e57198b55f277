package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlario.lanlario.R;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J63 select pages: EDIT or long press, tap tiles, Select all, Select range, Stop editing. */
@RunWith(RobolectricTestRunner.class)
public class SelectPagesTest extends PagesTestBase {
    @Test
    public void selectByTapAllAndRangeThenLeave() throws Exception {
        openPages(notebook("Select", 4));
        click("EDIT");
        assertTrue(pages.selecting);
        tap(0);
        tap(2);
        tap(3);
        tap(3);
        assertEquals(Set.of(0, 2), pages.selectedPages);
        assertEquals("2 pages selected. Tap and hold for options", pages.statusText.getText().toString());
        assertTrue(tile(2).isPageSelected());

        click("Select all");
        assertTrue(tile(1).isPageSelected());
        assertEquals("4 pages selected. Tap and hold for options", pages.statusText.getText().toString());
        click("Select all");
        assertTrue(pages.selectedPages.isEmpty());

        click("Select range");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_range_start)).setText("3");
        ((EditText) dialog.findViewById(R.id.input_range_end)).setText("2");
        dialog.findViewById(R.id.input_ok_button).performClick();
        assertEquals("Lower bounds must be less than upper bounds.",
                ((TextView) dialog.findViewById(R.id.input_message_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.input_range_start)).setText("2");
        ((EditText) dialog.findViewById(R.id.input_range_end)).setText("3");
        dialog.findViewById(R.id.input_ok_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Set.of(1, 2), pages.selectedPages);

        click("Stop editing");
        assertFalse(pages.selecting);
        assertNotNull(find(pages.view, "EDIT"));

        longPress(3);
        assertTrue(pages.selecting);
        assertEquals(List.of(3), List.copyOf(pages.selectedPages));
    }
}
