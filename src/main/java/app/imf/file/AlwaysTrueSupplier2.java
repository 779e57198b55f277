/*
 * Supplies a Boolean true on every get call, holding no state.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class AlwaysTrueSupplier2 implements Supplier<Boolean> {

    @Override
    public final Boolean get() {
        return true;
    }
}
