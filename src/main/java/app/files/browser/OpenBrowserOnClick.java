/*
 * Switches the start screen from the backup list to a folder browser opened at the folder that
 * holds the panel's source file.
 */
package app.files.browser;

import android.view.View;

public final class OpenBrowserOnClick implements View.OnClickListener {
    public final BackupListPanel panel;

    public OpenBrowserOnClick(BackupListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        BackupListPanel panel = this.panel;
        FolderBrowserPanel browser = new FolderBrowserPanel(panel.controller, panel.file);
        panel.controller.switchMode(browser);
    }
}
