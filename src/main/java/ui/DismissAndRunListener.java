/*
 * Click handler that dismisses the dialog and then runs the callback; with no null check here, a
 * callback must be supplied.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.callback.VoidCallback;

public final class DismissAndRunListener implements View.OnClickListener
{
	public final AlertDialog dialog;
	public final VoidCallback callback;

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		callback.call();
	}

	public DismissAndRunListener(AlertDialog dialog, VoidCallback callback)
	{
		this.dialog = dialog;
		this.callback = callback;
	}
}
