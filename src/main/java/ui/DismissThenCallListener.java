/*
 * Click handler that dismisses the dialog before running the callback, so the callback sees it
 * closed; a null callback just closes the dialog.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.callback.VoidCallback;

public final class DismissThenCallListener implements View.OnClickListener
{
	public final AlertDialog dialog;
	public final VoidCallback callback;

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		if (callback != null)
			callback.call();
	}

	public DismissThenCallListener(AlertDialog dialog, VoidCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}
}
