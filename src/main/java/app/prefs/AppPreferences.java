/*
 * Holds the app's preference store in a static field and keeps every Setting in step with it. init
 * runs once: it opens the store, puts it in prefs, loads each setting and then registers
 * changeListener, which reloads the settings whose key was written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The app's one SharedPreferences store. init opens it, loads every Setting and keeps them in step
 * with the store: a write under a setting's key, from anywhere, reloads that setting.
 */
public final class AppPreferences {
    public static SharedPreferences prefs;

    /**
     * Held here because SharedPreferences keeps its listeners only weakly.
     */
    static final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (store, key) -> {
        // A null key matches no setting.
        if (key == null) return;
        for (Setting<?> setting : snapshot()) {
            if (key.equals(setting.key)) setting.reload(store);
        }
    };

    public static synchronized void init(Context context) {
        if (prefs != null) return;
        SharedPreferences store = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // prefs is set before the settings load, so a setting created meanwhile reads the store in
        // its own constructor.
        prefs = store;
        for (Setting<?> setting : snapshot()) setting.reload(store);
        store.registerOnSharedPreferenceChangeListener(changeListener);
    }

    static ArrayList<Setting<?>> snapshot() {
        synchronized (Setting.ALL) {
            return new ArrayList<>(Setting.ALL);
        }
    }
}
