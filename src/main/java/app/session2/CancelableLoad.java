package app.session2;

import app.tasks.Awaitable;
import app.tasks.BaseTask;

import java.lang.ref.WeakReference;

public final class CancelableLoad extends BaseTask<Object, Session<Object>> {

    public final ResourceCache<?> cache;
    public final WeakSession session;
    public final WeakReference ref;

    public CancelableLoad(ResourceCache<?> cache, Awaitable<?> src, WeakSession session, WeakReference ref){
        super(src);
        this.cache = cache;
        this.session = session;
        this.ref = ref;
    }

    @Override
    public final void cancel(){
        // The source is cancelled even when already done.
        source.cancel();

        // Once done, the caller closes the session; only an unfinished load drops its reference
        // here.
        if(done) return;

        synchronized (cache) {
            cache.releaseIfUnused(ref);
        }
    }
}
