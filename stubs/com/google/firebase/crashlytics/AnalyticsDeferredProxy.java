/*
 * Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (not served here): hands analytics
 * events to the logger it currently holds, which can be swapped once analytics becomes available.
 */
package com.google.firebase.crashlytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public final class AnalyticsDeferredProxy {
    private volatile AnalyticsEventLogger eventLogger;

    public AnalyticsDeferredProxy(AnalyticsEventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    public void setEventLogger(AnalyticsEventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /** Passes one event on to the current logger. */
    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {
        proxy.eventLogger.logEvent(name, params);
    }
}
