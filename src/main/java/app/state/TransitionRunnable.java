/*
 * Callback handed to a transition's listener; calling it asks the owning machine to end that
 * transition and enter its target state.
 */
package app.state;

import app.util.callback.VoidCallback;

public final class TransitionRunnable implements VoidCallback {

    public final Transition transition;

    @Override
    public final void call() {
        transition.owner.end(transition);
    }

    public TransitionRunnable(final Transition transition) {
        this.transition = transition;
    }
}
