package app.exec;

// J2 J6 (start-up steps run through one executor): an ordered task holds the queue until it completes;
// blocking tasks complete as they run; calls from other threads are run on the looper.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialExecutorTest {
    public final List<String> log = new ArrayList<>();
    public final SerialExecutor executor = new SerialExecutor(Looper.getMainLooper());
    public SerialExecutor.QueuedTask held;

    public SerialExecutor.BlockingTask blocking(String name) {
        return () -> log.add(name);
    }

    @Test
    public void orderedTasksHoldTheQueueUntilTheyComplete() throws Exception {
        executor.enqueue("load", task -> { log.add("load"); held = task; }, true);
        executor.enqueue("prune", blocking("prune"), false);
        executor.enqueue("show", blocking("show"), true);
        assertEquals(List.of("load"), log);

        held.complete();
        assertEquals(List.of("load", "prune", "show"), log);

        // An unordered task that has not completed holds nothing back.
        executor.enqueue("peek", task -> log.add("peek"), false);
        executor.enqueue("after", blocking("after"), true);
        assertEquals(List.of("load", "prune", "show", "peek", "after"), log);

        // From another thread, the call is carried over to the looper.
        Thread other = new Thread(() -> executor.enqueue("remote", blocking("remote"), true));
        other.start();
        other.join();
        assertEquals(5, log.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("remote", log.get(5));
    }
}
