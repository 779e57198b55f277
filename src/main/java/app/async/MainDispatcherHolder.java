/*
 * Picks the Delay used for main-thread delays once, at class load. Unless the system property
 * kotlinx.coroutines.main.delay parses as true, b_2.j is used. Otherwise the main dispatcher is
 * used if it implements Delay.
 */
package app.async;

public final class MainDispatcherHolder {
    public static final Delay mainDispatcher = getMainDispatcher();

    private static Delay getMainDispatcher() {
        // Reading the field initializes its class first.
        int systemValue = kotlinx.coroutines.internal.q_2.a;
        String property;
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            property = null;
        }

        boolean isDelayNotSpecified = property == null;

        if (isDelayNotSpecified || !Boolean.parseBoolean(property))
            return kotlinx.coroutines.b_2.j;

        kotlinx.coroutines.scheduling.a_2 default_ = DefaultExecutorHolder.scheduler;
        MainDispatcherBase main = kotlinx.coroutines.internal.k_2.a;
        main.getImmediate();

        return !(main instanceof Delay) ? kotlinx.coroutines.b_2.j : (Delay) main;
    }

}
