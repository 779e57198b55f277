/*
 * Wraps a completion handler and runs it at most once, guarded by a CAS on _invoked from 0 to 1.
 */
package app.async;

import app.functions.UnaryFunction;
import app.values.VoidValue;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Invokes the wrapped handler at most once.
 */
public final class InvokeOnceHandler extends HandlerNode {
    private volatile int _invoked;

    public static final AtomicIntegerFieldUpdater invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked");

    public final UnaryFunction<Throwable, VoidValue> handler;

    public InvokeOnceHandler(CompletionNode handler) {
        this.handler = handler;
        _invoked = 0;
    }

    @Override
    public final VoidValue invoke(Throwable cause) {
        invokeHandler(cause);
        return VoidValue.INSTANCE;
    }

    @Override
    public final void invokeHandler(Throwable cause) {
        // Only the first call wins the CAS; later or concurrent calls skip the handler, even when
        // they pass a different cause.
        if (invokedUpdater.compareAndSet(this, 0, 1))
            handler.invoke(cause);
    }
}
