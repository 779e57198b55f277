/*
 * Runnable that sets a progress bar from a completion fraction.
 */
package app.export.ui;

import android.widget.ProgressBar;

public final class ProgressUpdater implements Runnable {
	public final ProgressBar bar;
	public final float fraction;
	
	public ProgressUpdater(ProgressBar progressBar, float completion) {
		bar = progressBar;
		fraction = completion;
	}
	
	@Override
	public void run() {
		ProgressBar bar = this.bar;
		int max = bar.getMax();
		// The fraction is scaled to the bar's maximum and rounded, so 0.375 with a maximum of 200
		// gives 75.
		bar.setProgress(Math.round(fraction * max));
	}
}
