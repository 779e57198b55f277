/*
 * Context element registered under its own singleton Key; it holds no name value, only its key.
 */
package app.async;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineName extends AbstractCoroutineContextElement {
    public static final Key KEY = new Key();

    public CoroutineName() {
        super(KEY);
    }

    public static final class Key implements CoroutineContext.Key<CoroutineName> {
    }
}
