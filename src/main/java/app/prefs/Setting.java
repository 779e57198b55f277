/*
 * Base of every stored preference. The constructor adds the setting to the shared ALL list and,
 * when the store is already open, loads its value at once; reload reads it again and notifies
 * observers only when it changed. Subclasses implement load to set value from the store, falling
 * back to def.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.util.observers.ObserverList;

import com.lanlario.lanlario.CoreActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A value kept in the app's SharedPreferences under key. Every setting made is listed in ALL, so
 * AppPreferences loads them all on init and reloads those of a key when its stored value changes;
 * observers hear each new value.
 */
public abstract class Setting<T> {
    /**
     * Guarded by its own monitor; readers copy it through AppPreferences.snapshot.
     */
    public static final ArrayList<Setting<?>> ALL = new ArrayList<>();

    public final String key;
    public final T defaultValue;
    public T value;
    public final ObserverList<T> observers = new ObserverList<>();

    public Setting(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        synchronized (ALL) {
            ALL.add(this);
        }
        // A setting made after init (its class loaded late) reads its stored value at once.
        SharedPreferences prefs = AppPreferences.prefs;
        // Loading here sets value without notifying observers, since no observer can have been
        // added before construction ends.
        if (prefs != null) load(prefs, defaultValue);
    }

    public abstract void load(SharedPreferences prefs, T def);

    public T get() {
        return value;
    }

    /**
     * Reads the stored value again and tells the observers when it changed.
     */
    public final void reload(SharedPreferences prefs) {
        T old = value;
        load(prefs, defaultValue);
        // A reload that yields an equal value, as after ValuePref.set, notifies nothing.
        if (!Objects.equals(old, value)) observers.notifyObservers(value);
    }

    /**
     * The control shown for this setting on the settings screen. A setting without its own control
     * shows its value.
     */
    public View createView(CoreActivity host) {
        TextView text = new TextView(host);
        text.setText(String.valueOf(value));
        return text;
    }
}
