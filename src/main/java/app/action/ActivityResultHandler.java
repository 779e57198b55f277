/*
 * Passes the data Uri from an activity result to a wrapped callback and ignores the result code.
 */
package app.action;

import android.content.Intent;
import android.net.Uri;

import app.util.callback.ActivityResultListener;
import app.util.callback.Callback;

public final class ActivityResultHandler implements ActivityResultListener {
    public final Callback callback;

    public ActivityResultHandler(Callback callback) {
        this.callback = callback;
    }

    @Override // app.util.callback.ActivityResultListener
    public final void onActivityResult(int resultCode, Intent intent) {
        // A null intent yields a null Uri, so the callback must accept null.
        Uri uri = intent != null ? intent.getData() : null;
        this.callback.call(uri);
    }
}
