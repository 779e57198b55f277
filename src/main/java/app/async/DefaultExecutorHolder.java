/*
 * Holds a scheduler fetched once at class load. scheduler() first reads two other static fields so
 * that their classes initialize before a_2.d is returned.
 */
package app.async;

public final class DefaultExecutorHolder {
    public static final kotlinx.coroutines.scheduling.a_2 scheduler = scheduler();

    private static kotlinx.coroutines.scheduling.a_2 scheduler() {
        // Reading these fields initializes their classes first.
        kotlinx.coroutines.scheduling.b_2 defaultScheduler = kotlinx.coroutines.scheduling.b_2.e;
        int configValue = kotlinx.coroutines.e_2.d;
        return kotlinx.coroutines.scheduling.a_2.d;
    }
}
