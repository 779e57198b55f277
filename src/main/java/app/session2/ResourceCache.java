package app.session2;

import app.core.CommonUtils;
import app.core.ValueHolder;
import app.tasks.Awaitable;
import app.tasks.DelegatingAwaitable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Coordinates access to some resource.
 *
 * Consumers will have pending sessions via {@link #acquire()}.
 * They will receive a {@link CancelableLoad} indicating the progress of resource loading.
 * At any point before the operation is complete they can call {@link CancelableLoad#cancel()}.
 *
 * Sessions are weakly held, and will log a warning if not closed.
 *
 * Remaining sessions are closed when the cache is finalized.
 *
 * @param <T> the type of resource this cache is managing
 */
public final class ResourceCache<T> {

    public final Supplier<Awaitable<T>> loader;
    public final Function<T, Awaitable<Void>> releaser;
    public volatile T value;

    public final LinkedList<WeakReference<WeakSession<T>>> sessions;

    public volatile DelegatingAwaitable<T> pending;
    public volatile PendingHold activeHold;

    /**
     * Drops one session reference. If it was the last one and a value is held, the value is
     * released. A reference that was already removed returns at once, so repeated calls do
     * nothing.
     */
    public void releaseIfUnused(WeakReference<WeakSession<T>> ref){
        T held;
        PendingHold hold;
        synchronized(this) {

            // Close Session
            if(!sessions.remove(ref)) {
                // Session already processed
                return;
            }

            // Check for remaining
            int size = sessions.size();
            if(!sessions.isEmpty())
                return;

            // Captured before the PendingHold constructor clears value.
            held = value;
            if(held == null)
                // No value to release
                return;


            // No remaining sessions to access. Release value.
            if(releaser == null) {
                // No need for pending hold if we have no releaser.
                value = null;
                return;
            }

            // The constructor moves value into savedValue and nulls it, which the assert checks.
            hold = new PendingHold();
            activeHold = hold;
            CommonUtils.hardAssert(value == null);
        }
        // The releaser runs outside the lock; once its task is the delegate and until it completes,
        // cancelling the hold in acquire() can put the saved value back.
        Awaitable<Void> task = releaser.apply(held);
        synchronized(this) {
            hold.setDelegate(task);
            hold.delegatePending = false;
        }
        hold.whenResolved(new SessionReleaser(this, hold));
    }

    public void closeAll(){
        // Iterates a copy because closing a session can call releaseIfUnused, which removes
        // entries from sessions.
        List<WeakReference<WeakSession<T>>> snapshot = new ArrayList<>(sessions);
        for(WeakReference<WeakSession<T>> r : snapshot){
            WeakSession<T> s = r.get();
            // Cleared references point to sessions already collected, so there is nothing to
            // close.
            if(s != null) s.close();
        }
    }

    /**
     *
     *
     * @return a task that will produce a session to access the resource.
     */
    public CancelableLoad acquire(){
        WeakSession<T> session;
        WeakReference<WeakSession<T>> r;

        // Registering the session before any load starts means a concurrent release sees it and
        // keeps the value.
        synchronized(this) {
            session = new WeakSession<>(this);
            r = new WeakReference<>(session);
            sessions.add(r);
        }

        int size = sessions.size();
        CommonUtils.hardAssert(!sessions.isEmpty());

        Awaitable<T> src;
        PendingHold hold = null;
        DelegatingAwaitable<T> p = null;


        synchronized(this){

            // If we have value, simply return it
            T current = value;
            if(current != null) {
                src = new ValueHolder<>(current);
            }else {
                // get value from pending hold or pending load

                hold = activeHold;
                // A release in progress is cancelled first. If the cancel takes, the saved value
                // is restored and the hold is forgotten; otherwise the new load waits on it
                // through ReloadTask.
                if(hold != null) {
                    hold.cancel();
                    if(hold.isCancelled()) {
                        // hold was cancelled; a restored value is used below, else a fresh load
                        hold = null;
                        activeHold = null;
                    }
                }


                // use a restored value, else get pending or start new load
                current = value;
                src = current != null ? new ValueHolder<>(current) : pending;

                // Only a caller with no load in flight creates one; later callers share pending.
                if (src == null) {
                    p = new DelegatingAwaitable<>();

                    pending = p;
                    src = p;
                }
            }
        }

        // Delegates are set outside the lock, so the loader never runs while holding the cache
        // monitor.
        if(p != null){
            if(hold != null){
                p.setDelegate((Awaitable) new ReloadTask(this, hold));
            }else {
                // Generate new loader
                p.setDelegate(loader.get());
            }

            // On completion the result is stored and pending is cleared.
            p.whenResolved((Consumer) new SessionLoadCallback(this, p));
        }


        CancelableLoad l = new CancelableLoad(this, src, session, r);
        return l;
    }

    void acceptLoadedValue(Object val, DelegatingAwaitable<T> source){
        // accept result value
        if(val != null) {
            // A null result leaves value unchanged, but pending is still cleared so the next
            // acquire starts a new load.
            value = (T) val;
        }

        synchronized(this) {
            // Cleared only if no newer load has replaced this one.
            if(pending == source) pending = null;// release pending
        }
    }

    public ResourceCache(){
        throw new NullPointerException();
    }


    @SuppressWarnings("unchecked")
    public ResourceCache(Supplier<T> loader, Consumer<T> releaser){
        this.sessions = new LinkedList<>();
        // Wraps the synchronous loader and releaser so both produce an Awaitable.
        this.loader = (Supplier) new ResultSupplier(loader);
        this.releaser = releaser == null ? null : (Function) new ConsumerFunction(releaser);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        // close all remaining sessions
        closeAll();
    }

    /**
     * A release in progress that keeps the released value so cancel() can undo it.
     */
    public final class PendingHold extends DelegatingAwaitable<Void> {

        public final T savedValue;
        // True until the releaser's task is set as delegate; guarded by the cache lock.
        boolean delegatePending = true;

        public PendingHold(){
            // Constructed under the cache lock in releaseIfUnused.
            savedValue = value;
            value = null;
        }

        @Override
        public final void cancel(){
            super.cancel();
            synchronized(ResourceCache.this){
                // The saved value is restored only if the cancel took on the release task and no
                // newer value was set meanwhile.
                if(isCancelled() && !delegatePending && value == null) value = savedValue;
            }
        }
    }
}
