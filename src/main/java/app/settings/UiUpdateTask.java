/*
 * Runs one of two UI updates, chosen by kind. Kind 0 shows or hides the settings screen's sync
 * rows, depending on whether an enabled cloud service is selected. Any other kind reloads a folder
 * browser panel's entries.
 */
package app.settings;

import android.view.View;

import app.files.browser.FolderBrowserPanel;
import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.data.sync.SyncEngine;

import java.util.List;

public final class UiUpdateTask implements Runnable {

    /**
     * The meaning of target and arg depends on kind: for 0 they are a row list and the disconnect
     * ActionRow, otherwise a FolderBrowserPanel and an ImfDataFile.
     */
    public final Object target;

    public final Object arg;

    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                var rows = (List<View>) target;
                var cloudRefresher$ActionRow = (SettingsScreen.ActionRow) arg;
                var plugin = SyncEngine.remoteServiceSetting.getSelectedValue();
                // A selected service that is disabled counts the same as no service, and every
                // listed row is set to GONE.
                if (plugin == null || !plugin.isEnabled()) {
                    for (var view : rows) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    // Sets the connection label before the rows are made visible again.
                    cloudRefresher$ActionRow.label.setText("Connected: " + plugin.getName());
                    for (var view : rows) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                return;
            // Every value of kind other than 0 lands here, so both casts must match the objects
            // the caller passed in.
            default:
                var panel = (FolderBrowserPanel) target;
                var file = (ImfDataFile) arg;
                // The cancelled import keeps the pages read so far; the list is rebuilt so the
                // file shows in its folder.
                if (file != null) panel.reloadEntries();
        }
    }

    public UiUpdateTask(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

}
