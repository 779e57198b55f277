package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase App (com.google.firebase:firebase-common, which no registry here serves).
 * It only holds the one default app that initializeApp makes; nothing is sent anywhere.
 */
public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * This always makes the app; the library returns null when no options are found in resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "Default app initialized for " + context.getPackageName());
        }
        return defaultApp;
    }
}
