package com.google.firebase.crashlytics;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, which no registry
 * here serves). There is no report server: breadcrumbs, non-fatal reports and crashes are written
 * to the device log under the tag "Crashlytics". A crash leaves a marker file in the temp folder,
 * so the next start can tell that the previous run crashed.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private final File crashMarker;
    private final boolean crashedBefore;
    private boolean collectionEnabled = true;
    private String userId = "";
    private int unsentReports;

    private FirebaseCrashlytics() {
        crashMarker = new File(System.getProperty("java.io.tmpdir"), "crashlytics_crash_marker");
        // The marker is read and deleted on the first getInstance, so only the first process to
        // ask after a crash sees it.
        crashedBefore = crashMarker.delete();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (collectionEnabled) {
                try {
                    crashMarker.createNewFile();
                }
                catch (IOException ignored) {
                }
                Log.e(TAG, "Fatal crash in " + thread.getName() + ", user " + userId, e);
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    public synchronized void recordException(Throwable e) {
        if (!collectionEnabled) return;
        Log.w(TAG, "Non-fatal report, user " + userId, e);
        unsentReports++;
    }

    /**
     * The choice is held in memory only, so every start begins enabled, while the library keeps it
     * across restarts.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public boolean didCrashOnPreviousExecution() {
        return crashedBefore;
    }

    /**
     * With no server, sending only closes the batch of reports written to the log since the last
     * send.
     */
    public synchronized void sendUnsentReports() {
        if (unsentReports > 0) Log.i(TAG, unsentReports + " report(s) written to the log");
        unsentReports = 0;
    }
}
