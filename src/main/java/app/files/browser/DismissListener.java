/*
 * Closes its dialog without any other action; the which argument is ignored.
 */
package app.files.browser;

import android.content.DialogInterface;

/**
 * Dismiss a dialog.
 */
public final class DismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
