/*
 * Main-thread handler that turns what-0 progress messages, each a fraction from ImportCallback,
 * into a position on a ProgressBar. Messages with other codes are ignored.
 */
package app.editor2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

public final class ProgressHandler extends Handler {
    public final ProgressBar progressBar;

    public ProgressHandler(Looper looper, ProgressBar progressBar) {
        super(looper);
        this.progressBar = progressBar;
    }

    @Override public final void handleMessage(Message msg) {
        if(msg.what == 0) {
            float progress = (float) msg.obj;
            // Scales the fraction to the bar's maximum. For example, 0.426 with a maximum of 100
            // gives round(42.6) = 43.
            progressBar.setProgress(Math.round(progress * progressBar.getMax()));
        }
    }
}
