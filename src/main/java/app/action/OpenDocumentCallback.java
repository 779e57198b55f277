/*
 * Opens the system document picker for one MIME type and forwards the result to the wrapped
 * callback; the value passed to call is ignored.
 */
package app.action;

import android.content.Intent;

import app.core.AppLog;
import app.util.callback.Callback;

import com.lanlario.lanlario.CoreActivity;

public final class OpenDocumentCallback implements Callback {
    public final CoreActivity activity;
    public final String mimeType;
    public final Callback callback;

    @Override
    public void call(Object value) {
        String mimeType = this.mimeType;
        Callback callback = this.callback;
        CoreActivity activity = this.activity;
        try
        {
            final Intent fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fileIntent.setType(mimeType);
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The result arrives through an ActivityResultHandler wrapping the callback, under
            // this fixed request code.
            activity.startActivityWithCallback(fileIntent, 2675,
                    new ActivityResultHandler(callback));
        }
        catch (Exception e1)
        {
            AppLog.logErrorWithCause("Exception occurred when selecting file.", e1);
            // A failure to start the picker still answers the callback, with null.
            callback.accept(null);
        }
    }

    public OpenDocumentCallback(CoreActivity activity, String mimeType, Callback callback) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.callback = callback;
    }
}
