/*
 * Supplies Boolean true on every call; DataModel uses it as the Documents set's condition.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class AlwaysTrueSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return true;
    }
}
