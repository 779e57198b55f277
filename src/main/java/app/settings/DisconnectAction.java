/*
 * Forgets the chosen cloud service by writing a null value under its preference key, then calls
 * the sync engine's ioLock.
 */
package app.settings;

import app.util.callback.VoidCallback;

import com.lanlario.lanlario.data.sync.SyncEngine;

import app.prefs.AppPreferences;
import app.prefs.Setting;

public final class DisconnectAction implements VoidCallback {

    @Override
    public final void call() {
        Setting setting = SyncEngine.remoteServiceSetting;
        AppPreferences.prefs.edit().putString(setting.key, null).apply();
        // The settings screen registers its cloud-row refresh with this same ioLock object.
        SyncEngine.ioLock.call();
    }

}
