/*
 * Supplies a new StartPage for the activity on every get call, so each caller receives its own
 * page instance.
 */
package app.action;

import app.export.ui.StartPage;

import com.lanlario.lanlario.CoreActivity;

import java.util.function.Supplier;

public final class SessionSupplier implements Supplier {
    public final CoreActivity activity;

    public SessionSupplier(CoreActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        return new StartPage(this.activity);
    }
}
