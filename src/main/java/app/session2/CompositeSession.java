/*
 * Session that exposes the primary's item and active state, and closes the primary first and then
 * each secondary in array order; a throw from any close skips the rest.
 */
package app.session2;

public final class CompositeSession<T> implements Session<T> {

    public final Session<T> primary;
    public final Session<?>[] secondaries;

    public CompositeSession(Session<T> primary, Session<?>... secondaries){
        this.primary = primary;
        this.secondaries = secondaries;
    }

    @Override
    public final void close() {
        primary.close();
        for(Session<?> sec : secondaries)
            sec.close();
    }

    @Override
    public final T get() {
        return primary.get();
    }

    @Override
    public final boolean isActive() {
        return primary.isActive();
    }
}
