/*
 * Negates a listener's boolean answer for a target, so removeIf drops the listeners that return
 * false.
 */
package app.util.observers;

import app.util.listeners.BooleanListener;

import java.util.function.Predicate;

public final class UnmatchedPredicate implements Predicate<BooleanListener> {
    public final Object target;

    public UnmatchedPredicate(Object target) {
        this.target = target;
    }

    @Override
    public boolean test(BooleanListener l) {
        return !l.invoke(target);
    }
}
