/*
 * Session over an AutoCloseable that is active whenever the wrapped object is non-null; close logs
 * any Exception from the wrapped close instead of throwing it.
 */
package app.session2;

import app.core.AppLog;

public final class CloseableSession<T extends AutoCloseable> implements Session<T> {

    public final T closeable;

    public CloseableSession(T closeable) {
        this.closeable = closeable;
    }

    @Override
    public final T get() {
        return closeable;
    }

    @Override
    public final boolean isActive() {
        return closeable != null;
    }

    @Override
    public final void close(){
        try{
            closeable.close();
        }catch(Exception e){
            AppLog.logErrorWithCause("Exception occurred when closing session.", e);
        }
    }
}
