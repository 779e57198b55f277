/*
 * Builder button handler that only dismisses the dialog it was clicked in.
 */
package ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
