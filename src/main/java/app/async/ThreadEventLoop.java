/*
 * Event loop bound to the thread given at construction, which getThread returns.
 */
package app.async;

public final class ThreadEventLoop extends kotlinx.coroutines.c_2 {
    public final Thread thread;

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return thread;
    }
}
