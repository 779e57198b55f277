/*
 * Imports a file from the data Uri of an incoming intent. It clears the intent, opens a start
 * screen bound to the session, switches that screen to a folder browser over the root folder, and
 * hands the Uri to the panel's import. An intent without data is left untouched.
 */
package app.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.export.ui.StartPage;
import app.files.browser.FolderBrowserPanel;
import app.start.files.StartScreen;

import com.lanlario.lanlario.CoreActivity;

public final class IntentDataHandler implements Runnable {
    public final CoreActivity activity;
    public final Intent intent;
    public final StartPage session;

    public IntentDataHandler(CoreActivity coreActivity, Intent intent, StartPage startPage) {
        this.activity = coreActivity;
        this.intent = intent;
        this.session = startPage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Uri data = this.intent.getData();
        if (data != null) {
            // Clear the intent so the same data is not handled again
            this.intent.replaceExtras(new Bundle());
            this.intent.setAction("");
            this.intent.setData(null);
            this.intent.setFlags(0);
            // The screen is bound to the session before the browser panel is built on it, and the
            // import starts only after the mode switch.
            StartScreen screen = new StartScreen(this.session);
            this.session.bindFiles(screen);
            FolderBrowserPanel panel = new FolderBrowserPanel(screen, this.activity.viewModel.getRootFolder());
            screen.switchMode(panel);
            panel.importFromUri(data);
        }
    }
}
