/*
 * Handler for a No button: it closes the dialog and does nothing else.
 */
package app.files.browser;

import android.content.DialogInterface;

public final class NoButtonListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
