/*
 * Supplies Boolean false on every call; ImfDocumentStore uses it as its backup set's condition.
 */
package app.imf.file;

import java.util.function.Supplier;

public final class ConstantFalseSupplier implements Supplier<Boolean> {

    @Override
    public Boolean get() {
        return false;
    }

}
