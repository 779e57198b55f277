/*
 * A callback that refreshes the cloud-sync rows of a settings screen. It posts a kind-0
 * UiUpdateTask to the UI thread carrying the row list and the disconnect row, but only while that
 * screen is current.
 */
package app.settings;

import app.util.listeners.Callback;

import java.util.ArrayList;
import java.util.List;

public final class CloudRowRefresher implements Callback {

    public final SettingsScreen settings;

    public final List rows;

    public final SettingsScreen.ActionRow actionRow;

    @Override
    public final boolean invoke() {
        // Only update while the settings screen is the activity's current screen
        var alive = settings.activity2.currentConfiguration == settings;
        if (alive) {
            settings.postToUi(new UiUpdateTask(rows, actionRow, 0));
        }
        // The result reports whether an update was posted, so it turns false once another screen
        // has replaced this one.
        return alive;
    }

    public CloudRowRefresher(SettingsScreen settings, ArrayList rows, SettingsScreen.ActionRow actionRow) {
        this.settings = settings;
        this.rows = rows;
        this.actionRow = actionRow;
    }

}
