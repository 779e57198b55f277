/*
 * Thread-bound event loop that hands delayed resumes to i0 on b_2.j.
 */
package app.async;

public abstract class ThreadEventLoopBase extends EventLoop {

    public void scheduleResumeAfterDelay(long timeMillis,
                                         kotlinx.coroutines.c_2.a_2 continuation) {
        kotlinx.coroutines.b_2.j.i0(timeMillis, continuation);
    }

    public abstract Thread getThread();
}
