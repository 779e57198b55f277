/*
 * Runnable that sets a progress bar to a fraction of its maximum.
 */
package app.files.browser;

import android.widget.ProgressBar;

 public final class ProgressUpdater implements Runnable
 {
 	public final ProgressBar bar;
 	public final float progress;

 	public ProgressUpdater(ProgressBar bar, float progress)
 	{
 		this.bar = bar;
 		this.progress = progress;
 	}

 	@Override
 	public final void run()
 	{
 		ProgressBar bar = this.bar;
 		// progress is a fraction of max: with max 100 and progress 0.374, round(37.4) gives 37.
 		bar.setProgress(Math.round(bar.getMax() * progress));
 	} 
 }
