package app.files.browser;

import android.content.DialogInterface;

import app.util.callback.VoidCallback;

/**
 * Forwards the dialog's cancel event to a callback.
 */
public final class CancelListener implements DialogInterface.OnCancelListener
{
	public final VoidCallback task;

	public CancelListener(CancelImportTask task)
	{
		this.task = task;
	}
	/**
	 * Runs the callback on any cancel of the dialog, such as a back press.
	 */
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		task.call();
	}
}
