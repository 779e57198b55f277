/*
 * Supplies a new PagesEditor bound to the activity on every get call, so callers never share an
 * instance.
 */
package app.action;

import app.editor2.PagesEditor;

import com.lanlario.lanlario.CoreActivity;

import java.util.function.Supplier;

public final class ProviderSupplier implements Supplier {
    public final CoreActivity activity;

    public ProviderSupplier(CoreActivity coreActivity) {
        this.activity = coreActivity;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        return new PagesEditor(this.activity);
    }
}
