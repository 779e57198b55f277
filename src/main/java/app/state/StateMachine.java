/*
 * Runs transitions between States one at a time on the handler's looper. enqueue checks a
 * transition against the state the machine will be in once the running transition finishes, then
 * appends it. startNext dequeues the head, leaves the current state and gives the listener a
 * TransitionRunnable. Calling that runnable reaches end, which enters the target state and starts
 * the next transition. While a transition runs, currentState is null and current holds it.
 */
package app.state;

import app.core.AppLog;
import app.core.CommonUtils;

import android.os.Handler;
import android.os.Looper;

import app.util.callback.VoidCallback;

import java.util.ArrayList;

import app.sync.ExitChoiceCallback;

public final class StateMachine {

    public final Handler handler;
    public final String name;

    public final State initialState;
    public State currentState;

    public Transition current;
    public final ArrayList queue;

    public StateMachine(final Handler handler, final String name) {
        this.queue = new ArrayList();
        this.handler = handler;
        this.name = name;
        // Every machine starts in its own INACTIVE state, which has no entry hook.
        this.initialState = new State(this, "INACTIVE", null);
        this.currentState = this.initialState;
        AppLog.logInfo(this.name + ": " + this.currentState.name);
    }

    public final void enqueue(final Transition transition) {
        final VoidCallback r = () -> enqueue(transition);

        // re-post onto the handler's looper when called from another thread
        final Looper looper = Looper.myLooper();
        if (looper == null || !looper.equals(handler.getLooper())) {
            handler.post(r);
            return;
        }

        synchronized (this) {
            if (transition == current) {
                // enqueuing the running transition again drops everything queued
                queue.clear();
                return;
            }

            final State start;
            synchronized (this) {
                if (transition.owner != this) {
                    AppLog.logError("Transition does not belong to this lifecycle.");
                    AppLog.logError("Invalid transition: " + transition);
                    return;
                }
                // The chain is checked from the running transition's target, so transitions can be
                // queued while one runs; during A to B, only a transition starting at B is
                // accepted.
                if (current == null) {
                    start = currentState;
                } else {
                    start = current.to;
                }
                if (transition.from != start) {
                    AppLog.logError("Invalid transition: " + transition);
                    return;
                }
            }

            final int queueSize = queue.size();
            // If a queued transition after the head starts at the new transition's target, it is
            // cut off with everything after it, and the new transition is not added.
            for (int i = 1; i < queueSize; ++i) {
                final Transition inQueue = (Transition) queue.get(i);
                if (inQueue.from == transition.to) {
                    queue.subList(i, queueSize).clear();
                    return;
                }
            }
            queue.add(transition);
        }

        startNext();
    }

    public final void end(final Transition transition) {
        final Runnable r = new ExitChoiceCallback(this, transition, 1);
        // re-post onto the handler's looper when called from another thread
        final Looper looper = Looper.myLooper();
        if (looper == null || !looper.equals(handler.getLooper())) {
            handler.post(r);
            return;
        }

        synchronized (this) {
            if (transition.owner != this) {
                AppLog.logError("Transition does not belong to this lifecycle.");
                return;
            }
            // Only the running transition can be ended; a stale or repeated end call just logs.
            if (transition != current) {
                AppLog.logError("Transition not current transition. Cannot end.");
                return;
            }
            // Clearing current first lets the startNext call below dequeue the following
            // transition.
            current = null;
            setState(transition.to);
        }

        startNext();
    }

    public final void startNext() {
        if (current != null) {
            return;
        }
        if (queue.isEmpty()) {
            return;
        }

        // dequeue the head:
        final Transition t = ((Transition)queue.get(0));
        queue.remove(0);

        // The head is checked again against the actual state; a mismatching head is discarded and
        // nothing starts until the next enqueue or end.
        if (t.from != currentState) {
            AppLog.logError("Invalid transition: " + t);
            return;
        }

        if (currentState != null) {
            if (currentState.onExit != null) {
                currentState.onExit.run();
            }
            // Bumping epoch on exit makes GuardedRunnables already posted for this state skip
            // their work.
            ++currentState.epoch;
            currentState = null;
        }
        current = t;
        AppLog.logInfo(t.owner.name + " > " + t.name);

        final TransitionRunnable exit = new TransitionRunnable(t);
        // The listener does the transition's work and calls exit when done; until then the machine
        // stays between states.
        t.listener.onTransition(exit);
    }

    public final synchronized void setState(final State state) {
        // Entering is legal only between states, after startNext has cleared currentState.
        CommonUtils.hardAssert(currentState == null);

        currentState = state;
        AppLog.logInfo(name + ": " + currentState.name);

        ++currentState.epoch;
        if (state.onEnter != null) {
            state.onEnter.run();
        }
        // Deferred actions run after onEnter, in the order they were added, and the list is then
        // emptied.
        final int size = state.pendingActions.size();
        for (int i = 0; i < size; ++i) {
            final Runnable r = (Runnable)state.pendingActions.get(i);
            r.run();
        }
        state.pendingActions.clear();
    }
}
