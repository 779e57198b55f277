/*
 * A named state of a StateMachine, with an entry hook the machine runs and a list of work deferred
 * until the state is current. Work given while the state is inactive waits in pendingActions for
 * setState. Once the state is active, the work runs directly on the main thread or is posted to
 * the machine's handler.
 */
package app.state;

import android.os.Looper;

import java.util.ArrayList;

import app.action.StartupTask;

public final class State {

    public final StateMachine owner;

    public final Runnable onEnter;
    public final Runnable onExit;
    public final String name;
    public int epoch = 0;

    public final ArrayList pendingActions = new ArrayList<>();

    public State(final StateMachine owner, final String name, final StartupTask onEnter) {
        this.owner = owner;
        this.name = name;
        this.onEnter = onEnter;
        this.onExit = null;
    }

    public final void runIfActive(final Runnable action) {
        if (owner.currentState != this) {
            pendingActions.add(action);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            postOnHandler(action);
        }
    }

    public final void postOnHandler(final Runnable action) {
        owner.handler.post(new GuardedRunnable(action));
    }

    public final boolean isActive() {
        return owner.currentState == this;
    }

    public final class GuardedRunnable implements Runnable {
        public final Runnable action;
        public final int capturedEpoch;

        public GuardedRunnable(final Runnable action) {
            this.capturedEpoch = State.this.epoch;
            this.action = action;
        }

        @Override
        public final void run() {
            // The machine bumps epoch on each exit and entry, so posted work is dropped if the
            // state was left meanwhile; for example, work captured at epoch 3 sees 5 after an exit
            // and re-entry.
            if (isActive() && capturedEpoch == State.this.epoch && action != null) {
                action.run();
            }
        }
    }
}
