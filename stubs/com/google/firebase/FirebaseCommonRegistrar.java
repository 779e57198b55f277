// Stand-in for Firebase Common's FirebaseCommonRegistrar (not served here): only the member the
// app's ServiceRegistry calls, a version string read from a Context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseCommonRegistrar {

    private FirebaseCommonRegistrar() {
    }

    /**
     * The target SDK version of the app the context belongs to.
     */
    public static String a(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }
}
