/*
 * One test drives a TaskRunner's thread directly. A first task holds the thread on a latch so the
 * others can be queued, reprioritised and cancelled while nothing runs. Opening the latch releases
 * the queue. The last task has the largest value and counts down done, so once done is reached
 * every earlier task has run and the recorded order can be checked.
 */
package app.tasks;

// J29 J30 (page rendering queue): queued tasks run lowest priority value first, a rescheduled task takes
// its new place (or is queued if it was not), a cancelled task never runs.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    /**
     * Synchronized because tasks add to it on the runner's thread, and the test thread reads it
     * afterwards.
     */
    public final List<String> order = Collections.synchronizedList(new ArrayList<>());

    /** A task whose priority changes while queued, as a page tile scrolled into view. */
    public final class Tile implements PrioritizedTask {
        /**
         * Starts at 3, between the queued values 2 and 9.
         */
        public float priority = 3;

        @Override public float getPriority() { return priority; }

        @Override public void run() { order.add("tile"); }
    }

    @Test
    public void priorityRescheduleAndCancel() throws Exception {
        TaskRunner runner = new TaskRunner("test");
        CountDownLatch busy = new CountDownLatch(1), gate = new CountDownLatch(1), done = new CountDownLatch(1);
        runner.start();
        runner.accept(new RunnableTask(() -> {
            busy.countDown();
            try { gate.await(); } catch (InterruptedException ignored) { }
        }, 0));
        // Makes sure the blocking task is already running before the others are queued, so none of
        // them can start early.
        assertTrue(busy.await(5, TimeUnit.SECONDS));

        Tile tile = new Tile();
        RunnableTask cancelled = new RunnableTask(() -> order.add("cancelled"), 1);
        runner.accept(new RunnableTask(() -> order.add("2"), 2));
        runner.accept(tile);
        runner.accept(cancelled);
        runner.accept(new RunnableTask(() -> order.add("0"), 0));
        runner.accept(new RunnableTask(done::countDown, 9));
        tile.priority = -1;
        // The test changes the priority first and then calls reschedule.
        runner.reschedule(tile);
        // A tile not queued yet (scrolled into view for the first time) is queued by reschedule.
        Tile fresh = new Tile();
        runner.reschedule(fresh);
        cancelled.cancel();
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Trace: the queue holds the rescheduled tile at -1, cancelled at 1, then 0, 2, the fresh
        // tile at 3 and done at 9. Skipping cancelled gives tile, 0, 2, tile, and then done.
        assertEquals(List.of("tile", "0", "2", "tile"), order);
        assertTrue(cancelled.isCancelled());

        // After stopping is set, an empty task is queued for the thread to take; join waits at
        // most 5000 ms and does not itself fail if the thread is still alive.
        runner.stopping = true;
        runner.accept(new RunnableTask(() -> { }, 0));
        runner.thread.join(5000);
    }
}
