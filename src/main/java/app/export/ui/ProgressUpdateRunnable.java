/*
 * Sets a progress bar to the fraction progress of its max, rounded: max 100 and progress 0.456
 * give 46.
 */
package app.export.ui;

import android.widget.ProgressBar;

public final class ProgressUpdateRunnable implements Runnable {

    public final ProgressBar progressBar;
    public final float progress;

    public ProgressUpdateRunnable(ProgressBar progressBar, float progress) {
        this.progressBar = progressBar;
        this.progress = progress;
    }

    @Override
    public void run() {
        progressBar.setProgress(Math.round(progressBar.getMax() * progress));
    }
}
