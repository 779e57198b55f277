/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package app.files.browser;

import android.content.DialogInterface;

public final class DismissButtonListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
