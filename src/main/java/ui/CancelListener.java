/*
 * Runs the stored callback when a dialog is cancelled; there is no null check, so a callback must
 * be given.
 */
package ui;

import android.content.DialogInterface;

import app.util.callback.VoidCallback;

public final class CancelListener implements DialogInterface.OnCancelListener
{
	public final VoidCallback callback;

	public CancelListener(VoidCallback callback) { this.callback = callback; }

	@Override
	public final void onCancel(DialogInterface dialog) { this.callback.call(); }
}
