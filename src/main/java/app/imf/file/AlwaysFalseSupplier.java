/*
 * Supplies Boolean false on every call; DataModel uses it as the trash set's condition.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class AlwaysFalseSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return false;
    }
}
