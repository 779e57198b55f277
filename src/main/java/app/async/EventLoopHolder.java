/*
 * Per-thread slot for the current thread's EventLoop, null until a loop is set.
 */
package app.async;

public final class EventLoopHolder {
    public static final ThreadLocal<EventLoop> eventLoop = new ThreadLocal<>();
}
