/*
 * Listener list that calls each listener with a target and drops those that return false.
 */
package app.util.observers;

import app.util.listeners.BooleanListener;

import java.util.LinkedList;

public final class ObserverList<Output> {
    public final LinkedList<BooleanListener> listeners = new LinkedList<>();

    public void notifyObservers(Output target) {
        listeners.removeIf(new UnmatchedPredicate(target));
    }
}
