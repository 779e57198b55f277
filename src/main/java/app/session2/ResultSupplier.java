/*
 * Adapts a Supplier to return Awaitables: each get calls the wrapped supplier and wraps its result
 * in a new ValueHolder.
 */
package app.session2;

import app.core.ValueHolder;
import app.tasks.Awaitable;

import java.util.function.Supplier;

public final class ResultSupplier implements Supplier<Awaitable<?>> {

    public final Supplier<?> supplier;

    public ResultSupplier(Supplier<?> supplier){
        this.supplier = supplier;
    }

    @Override
    public final Awaitable<?> get() {
        return new ValueHolder<>(supplier.get());
    }
}
