/*
 * Sends a non-empty message to Firebase Crashlytics as a recorded UserReport exception, then asks
 * Crashlytics to send pending reports at once, using one instance fetched when the class loads.
 */
package com.lanlario.lanlario.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReporter {
    public static void reportException(String str) {
        if (str.isEmpty()) {
            return;
        }
        FirebaseCrashlytics firebaseCrashlytics = crashlytics;
        firebaseCrashlytics.recordException(new UserReport(str));
        firebaseCrashlytics.sendUnsentReports();
    }

    public final static FirebaseCrashlytics crashlytics;

    static {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        crashlytics = firebaseCrashlytics;
    }
}
