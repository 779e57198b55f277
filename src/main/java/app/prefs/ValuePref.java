/*
 * Adds writing to Setting. Both setters change value first, write it through save and then notify
 * observers if it differed. Both need AppPreferences.init to have run, because prefs is used
 * directly.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.Objects;

/**
 * A setting that the app writes itself: set stores the value (apply), setImmediately stores it
 * before returning (commit). Both update value and tell the observers of a change.
 */
public abstract class ValuePref<T> extends Setting<T> {

    public ValuePref(String key, T def) {
        super(key, def);
    }

    public abstract void save(SharedPreferences.Editor editor, T value);

    public void set(T newValue) {
        T old = value;
        // value is updated before the write, so the reload triggered by the store's change
        // listener finds it equal, and observers hear the change only once.
        value = newValue;
        SharedPreferences.Editor editor = AppPreferences.prefs.edit();
        save(editor, newValue);
        editor.apply();
        if (!Objects.equals(old, newValue)) observers.notifyObservers(newValue);
    }

    public void setImmediately(T newValue) {
        T old = value;
        value = newValue;
        SharedPreferences.Editor editor = AppPreferences.prefs.edit();
        save(editor, newValue);
        editor.commit();
        if (!Objects.equals(old, newValue)) observers.notifyObservers(newValue);
    }
}
