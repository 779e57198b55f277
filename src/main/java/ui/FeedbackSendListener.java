/*
 * Send handler for a feedback dialog: it closes the dialog, forwards non-empty text to
 * CrashReporter.reportException, then thanks the user with a message dialog.
 */
package ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.utils.CrashReporter;

public final class FeedbackSendListener implements View.OnClickListener
{
	public final EditText editText;
	public final AlertDialog dialog;
	public final CoreActivity activity;

	@Override
	public final void onClick(View v)
	{
		EditText editText = this.editText;
		String message = editText.getText().toString();

		// The dialog closes even when nothing was typed; an empty message then returns without
		// reporting or thanking.
		this.dialog.dismiss();

		if (message.length() == 0)
			return;

		CrashReporter.reportException(editText.getText().toString());

		Dialogs.showMessageDialog(activity, "Thanks for the message!", null);
	}

	public FeedbackSendListener(EditText editText, AlertDialog dialog, CoreActivity activity)
	{
		this.editText = editText;
		this.dialog = dialog;
		this.activity = activity;
	}
}
