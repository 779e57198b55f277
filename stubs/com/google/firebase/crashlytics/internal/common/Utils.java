/*
 * Stand-in for a piece of Firebase Crashlytics' internal Utils (not served here): the
 * continuation that releases a latch once a task has finished, whatever its outcome.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class Utils {
    private Utils() {
    }

    public static Object c(CountDownLatch latch, Task<?> task) {
        latch.countDown();
        return null;
    }
}
