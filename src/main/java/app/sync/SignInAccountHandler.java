/*
 * Handles one callback chosen by kind, with payload typed to match: a BlockingValue for kind 0, a
 * Context for any other kind.
 */
package app.sync;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AppLog;
import app.core.BlockingValue;
import app.util.callback.VoidCallback;

/**
 * Kind 0 answers true to a BlockingValue (the "Confirm" of MovedFileDialog). Any other kind treats
 * payload as a Context and opens this app's store page for a review.
 */
public final class SignInAccountHandler implements VoidCallback {
    public final Object payload;
    public final int kind;

    public SignInAccountHandler(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void call() {
        switch (kind) {
            case 0:
                ((BlockingValue) payload).call(true);
                break;
            default: {
                Context ctx = (Context) payload;
                // The market scheme hands the request to whichever installed store app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + ctx.getPackageName()));
                // NEW_TASK lets the page start from a Context that is not an activity, which
                // Android otherwise refuses.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the scheme, only a warning is logged and the callback
                    // returns normally.
                    AppLog.logWarning("No app store available for a review.");
                }
                break;
            }
        }
    }
}
