/*
 * Stand-in for Firebase Crashlytics' AnalyticsEventLogger (not served here): a sink for analytics
 * events.
 */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
