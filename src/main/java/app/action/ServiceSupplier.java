package app.action;

import annotation.PathAnnotation;

import app.settings.SettingsScreen;

import com.lanlario.lanlario.CoreActivity;

import java.util.function.Supplier;

/**
 * kind 0 builds a new SettingsScreen on each call. Any other kind returns the annotation's
 * stroke colour.
 */
public final class ServiceSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public ServiceSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        if (i == 0) {
            return new SettingsScreen((CoreActivity) this.source);
        }
        return ((PathAnnotation) this.source).color.value;
    }
}
