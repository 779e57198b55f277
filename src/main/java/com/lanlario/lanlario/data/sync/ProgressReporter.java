/*
 * Shows sync progress on the activity as a whole-percent status line.
 */
package com.lanlario.lanlario.data.sync;

import app.core.CommonUtils;

import com.lanlario.lanlario.CoreActivity;

public final class ProgressReporter implements SyncEngine.ProgressListener
{
	public final CoreActivity activity;
	
	
	public ProgressReporter(CoreActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onProgress(int files, int actions)
	{
		// No updates are shown once the shared cancel flag is set.
		if (SyncEngine.cancelled) return;
		
		// For example, 3 of 12 gives 25.0, shown as "25% synced"; clamping caps the value at 100
		// if more actions run than were counted.
		final float progress = (float) files / actions * 100;
		final int clamp = Math.round(CommonUtils.clamp(progress, 0, 100));
		
		activity.setStatusText(clamp + "% synced");
	}
}
