/*
 * Stateless supplier returning the shared Boolean.TRUE instance from every get.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class TrueSupplier2 implements Supplier<Boolean> {

    @Override
    public final Boolean get() {
        return Boolean.TRUE;
    }
}
