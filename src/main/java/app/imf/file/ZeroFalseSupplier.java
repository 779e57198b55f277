/*
 * Returns false from every get; the instance keeps no fields.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class ZeroFalseSupplier implements Supplier<Boolean> {

    @Override
    public final Boolean get() {
        return false;
    }
}
