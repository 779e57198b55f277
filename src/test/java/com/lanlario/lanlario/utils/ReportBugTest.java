/*
 * A Robolectric test on a large-screen configuration finds the Start toolbar's Report Bug button
 * by its tooltip, taps it, and submits a message in the report dialog. It then checks that the
 * thanks dialog shows and that a UserReport with that message was logged under the Crashlytics
 * tag.
 */
package com.lanlario.lanlario.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import app.export.ui.StartPage;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J92: Start toolbar "Report Bug" → text dialog; the text goes to the crash-report service as a user report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp")
public class ReportBugTest {
    @Test
    public void reportIsSent() {
        AppHarness app = new AppHarness();
        StartPage start = app.waitForScreen(StartPage.class);
        // Taps every toolbar icon whose tooltip is Report Bug; the dialog found afterwards is the
        // one that tap opened.
        for (IconButton b : ShellViews.findAll(start.toolbar, IconButton.class))
            if ("Report Bug".contentEquals(b.getTooltipText())) ShellViews.tap(b);
        AppHarness.idle();
        Dialog dialog = ShellViews.shownDialog();
        ((EditText) dialog.findViewById(R.id.user_report_dialog_message_input)).setText("Pages vanish");
        dialog.findViewById(R.id.user_report_dialog_ok_button).performClick();
        AppHarness.idle();

        assertNotNull(ShellViews.findText(ShellViews.shownDialog().getWindow().getDecorView(), "Thanks for the message!"));
        boolean sent = false;
        // The report counts as sent if any Crashlytics log entry carries a UserReport whose
        // message is the typed text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics"))
            sent |= item.throwable instanceof UserReport && "Pages vanish".equals(item.throwable.getMessage());
        assertTrue(sent);
    }
}
