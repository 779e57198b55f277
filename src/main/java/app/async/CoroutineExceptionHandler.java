/*
 * Context element contract for handling exceptions thrown in coroutines, with a singleton Key for
 * looking it up in a CoroutineContext.
 */
package app.async;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

/**
 * Context element that handles exceptions thrown in coroutines.
 */
public interface CoroutineExceptionHandler extends CoroutineContext.Element {
    /**
     * May throw reflection exceptions, which callers have to catch or declare.
     */
    void handleException(CoroutineContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;

    final class Key implements CoroutineContext.Key<CoroutineExceptionHandler> {
        public static final Key KEY = new Key();
    }
}
