/*
 * Handles a click on the Disconnect button by giving the selected cloud service a DisconnectAction
 * as its listener.
 */
package app.settings;

import android.view.View;

import com.lanlario.lanlario.data.sync.SyncEngine;

public final class DisconnectClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        var plugin = SyncEngine.remoteServiceSetting.getSelectedValue();
        // With no service selected the click does nothing.
        if (plugin != null) {
            plugin.setListener(new DisconnectAction());
        }
    }

}
