/*
 * Immutable description of a move between two states of one machine, plus the listener that
 * carries it out; toString gives the machine and transition names in the form the machine logs.
 */
package app.state;

import app.core.CommonUtils;

public final class Transition {

    public final StateMachine owner;
    public final String name;
    public final State from;
    public final State to;

    public final TransitionListener listener;

    public Transition(
            final String name,
            final State from,
            final State to,
            final TransitionListener listener
    ) {
        // Both states must share one machine, which becomes the transition's owner.
        CommonUtils.hardAssert(from.owner == to.owner);
        this.name = name;
        this.owner = from.owner;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @Override
    public final String toString() {
        return owner.name + " > " + name;
    }

    public interface TransitionListener {
        void onTransition(TransitionRunnable exit);
    }
}
