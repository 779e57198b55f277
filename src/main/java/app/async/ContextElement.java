/*
 * Coroutine context element that can restore a saved thread state and give a context's thread
 * name.
 */
package app.async;

import kotlin.coroutines.CoroutineContext;

public interface ContextElement<S> extends CoroutineContext.Element {
    void restoreThreadContext(Object oldState);

    String threadContextName(CoroutineContext context);
}
