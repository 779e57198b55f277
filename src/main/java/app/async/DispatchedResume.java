/*
 * Continuation subclass of the internal o_2 base that supplies its own F.
 */
package app.async;

public final class DispatchedResume<T> extends kotlinx.coroutines.internal.o_2<T> {
    @Override
    public final void F(Object state) {
        throw null;
    }
}
