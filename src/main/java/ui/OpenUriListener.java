/*
 * Dialog button handler that opens the stored URI with an ACTION_VIEW intent and then dismisses
 * the dialog.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanlario.lanlario.CoreActivity;

public final class OpenUriListener implements DialogInterface.OnClickListener
{
	public final String uri;
	public final Context context;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uri));
		// The intent is started in a new task rather than in the caller's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		dialog.dismiss();
	}

	public OpenUriListener(CoreActivity activity, String uri)
	{
		this.uri = uri;
		this.context = activity;
	}
}
