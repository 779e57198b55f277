/*
 * Click handler that runs an optional callback and then dismisses the dialog, so the callback
 * still sees the dialog open; a null callback just closes it.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.callback.VoidCallback;

public final class CallbackDismissListener implements View.OnClickListener
{
	public final VoidCallback callback;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View v)
	{
		if (callback != null)
			callback.call();
		dialog.dismiss();
	}

	public CallbackDismissListener(AlertDialog dialog, VoidCallback callback)
	{
		this.callback = callback;
		this.dialog = dialog;
	}
}
