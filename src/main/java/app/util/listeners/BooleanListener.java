/*
 * A single-method contract for value observers. The boolean result decides whether the observer
 * stays registered.
 */
package app.util.listeners;

/**
 * An item of an {@link app.util.observers.ObserverList}: it gets each value, and false means it is
 * done and the list drops it.
 */
@FunctionalInterface
public interface BooleanListener {

    boolean invoke(Object value);
}
