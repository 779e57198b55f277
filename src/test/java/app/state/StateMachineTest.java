/*
 * Drives a StateMachine with two states and two transitions whose actions do not finish on their
 * own. Each action logs its name and parks its completion callback in running, and finishRunning
 * completes it. This lets the tests check when queued transitions run, which are refused, and
 * whether deferred and posted work runs or is dropped. The Handler is on the main looper, so
 * posted work runs only when the test idles that looper.
 */
package app.state;

// J1 J6 J83 (lifecycle the shell runs on): transitions queued one at a time, invalid ones refused,
// pending actions run on entry, guarded runnables dropped once their state is left.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {
    public final List<String> log = new ArrayList<>();
    /**
     * Posts go to the main looper, which the test drains by hand with idle().
     */
    public final StateMachine machine = new StateMachine(new Handler(Looper.getMainLooper()), "test");
    public final State inactive = machine.initialState;
    public final State active = new State(machine, "ACTIVE", null);
    /**
     * Holds the completion callback of the transition in progress; null when none is running.
     */
    public TransitionRunnable running;
    /**
     * start goes from inactive to active; it logs and parks its completion so the transition stays
     * in progress.
     */
    public final Transition start = new Transition("start", inactive, active, exit -> { log.add("start"); running = exit; });
    public final Transition stop = new Transition("stop", active, inactive, exit -> { log.add("stop"); running = exit; });

    /**
     * running is cleared before the call, because completing can start the next queued transition,
     * whose action sets running again; clearing afterwards would wipe that callback.
     */
    public void finishRunning() {
        TransitionRunnable exit = running;
        running = null;
        exit.call();
    }

    @Test
    public void transitionsRunInTurnAndInvalidOnesAreRefused() {
        // stop starts from active while the machine is inactive, so it is refused with no log
        // entry and no state change.
        machine.enqueue(stop); // not from the current state
        assertEquals(List.of(), log);
        assertSame(inactive, machine.currentState);

        machine.enqueue(start);
        assertNull(machine.currentState); // between states while it runs
        // Queued behind start, not run, because start is still in progress.
        machine.enqueue(stop);
        assertEquals(List.of("start"), log); // waits for start to end
        // Completing start runs the queued stop at once, which logs and parks its own completion.
        finishRunning();
        assertEquals(List.of("start", "stop"), log);

        // Resume and pause again while the pause still runs: the queued resume is dropped.
        machine.enqueue(start);
        machine.enqueue(stop);
        // When stop completes, neither queued transition runs: nothing is logged, nothing is left
        // running, and the state is inactive.
        finishRunning();
        assertNull(running);
        assertEquals(List.of("start", "stop"), log);
        assertSame(inactive, machine.currentState);
    }

    @Test
    public void pendingActionsRunOnEntryAndGuardedOnesDieWithTheirState() {
        // ACTIVE is not current yet, so the action is held until the state is entered.
        active.runIfActive(() -> log.add("deferred"));
        assertEquals(List.of(), log);
        machine.enqueue(start);
        finishRunning();
        // The held action runs right after start completes.
        assertEquals(List.of("start", "deferred"), log);

        active.postOnHandler(() -> log.add("kept"));
        // Idling while ACTIVE is current runs the post.
        shadowOf(Looper.getMainLooper()).idle();
        // Posted during one visit to ACTIVE; the machine leaves before the looper is idled.
        active.postOnHandler(() -> log.add("dropped"));
        machine.enqueue(stop); // leaves ACTIVE before the post runs
        finishRunning();
        machine.enqueue(start); // active again, but a new visit
        finishRunning();
        shadowOf(Looper.getMainLooper()).idle();
        // "dropped" is missing: re-entering ACTIVE counts as a new visit and does not revive the
        // older post.
        assertEquals(List.of("start", "deferred", "kept", "stop", "start"), log);
    }
}
