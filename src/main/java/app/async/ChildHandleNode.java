/*
 * Handler node tied to a JobSupport. Cancellation causes are accepted outright, and any other
 * cause is passed to the job's childCancelled.
 */
package app.async;

import app.values.VoidValue;

import java.util.concurrent.CancellationException;

public final class ChildHandleNode extends HandlerNode implements ChildHandle {
    @Override
    public final boolean childCancelled(Throwable cause) {
        JobSupport job = getJob();
        // A CancellationException returns true without asking the job.
        return cause instanceof CancellationException || job.childCancelled(cause);
    }

    @Override
    public final VoidValue invoke(Throwable cause) {
        invokeHandler(cause);
        return VoidValue.INSTANCE;
    }

    @Override
    public final void invokeHandler(Throwable cause) {
        getJob();
        throw null;
    }
}
