/*
 * Stateless supplier returning the shared Boolean.FALSE instance from every get.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class FalseSupplier2 implements Supplier<Boolean> {

    @Override
    public final Boolean get() {
        return Boolean.FALSE;
    }
}
