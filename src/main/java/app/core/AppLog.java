/*
 * Sends log output to Android's log and, once crashlytics is assigned, to its breadcrumb log,
 * where runs of identical messages are collapsed. Error paths also add the message to errorLog,
 * and the reportNonFatal variants record an exception with crashlytics as well.
 */
package app.core;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashSet;

/**
 * Wrapper for static logging functions.
 */
public final class AppLog {
    /**
     * Gates only recordError, not the breadcrumbs in logMessage.
     */
    public static boolean enabled = true;
    public static String TAG = "NoteApp";
    public static FirebaseCrashlytics crashlytics;
    /**
     * The last breadcrumb sent, and how many identical ones followed it without being sent.
     */
    public static String lastMessage;
    public static int repeatCount;
    //errors recorded while crash reporting is active
    public static final LinkedHashSet<String> errorLog = new LinkedHashSet<>();

    public static void logException(Exception e) {
        StringBuilder s = new StringBuilder(500);
        StackTraceElement[] trace = e.getStackTrace();

        s.append(e.getClass().getName())
                .append(": ")
                .append(e.getMessage())
                .append("\n");
        for (StackTraceElement t : trace)
            s.append("\t at ")
                    .append(t.toString())
                    .append("\n");

        Log.e(TAG, s.toString());
        // Records only e.toString(), without the frames built above.
        recordError(e.toString());
    }

    public static void logError(String message) {
        Log.e(TAG, message);
        recordError(message);
    }

    public static void logErrorWithCause(String message, Throwable e) {
        Log.e(TAG, message, e);
        recordError(message + ": " + e);
    }

    public static void reportNonFatal(String s) {
        Log.e(TAG, s);
        recordError(s);
        // Called without the null check that recordError makes, so crashlytics must be assigned
        // first.
        crashlytics.recordException(new Throwable(s));
    }

    public static void reportNonFatalWithCause(String message,
                                               Throwable cause) {
        Log.e(TAG, message, cause);
        recordError(message + ": " + cause);
        crashlytics.recordException(cause);
    }

    public static void recordError(String message) {
        if (crashlytics != null && enabled) {
            logMessage("E: " + message);
            // A message already in the set keeps its first position.
            errorLog.add(message);
        }
    }

    public static void logInfo(String s) {
        Log.i(TAG, s);
        logMessage("I: " + s);
    }

    public static void logMessage(String message) {
        if (crashlytics != null) {
            if (lastMessage != null) {
                // Example: A, A, A, B logs A and counts two repeats; at B it logs "Last message
                // repeated 2 times" and then B. With one repeat, A is simply logged again.
                if (message.equals(lastMessage)) {
                    repeatCount++;
                    return;
                } else if (repeatCount >= 2) {
                    crashlytics.log("Last message repeated " + repeatCount + " times");
                } else for (int i = 0; i < repeatCount; i++) crashlytics.log(lastMessage);
            }

            lastMessage = message;
            repeatCount = 0;
            crashlytics.log(message);
        }
    }

    public static void logWarning(String s) {
        Log.w(TAG, s);
        logMessage("W: " + s);
    }
}
