/*
 * Checks a name typed in a dialog and closes the dialog only when it passes; otherwise an error
 * appears in the message view and the dialog stays open.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.FileUtils;
import app.util.callback.StringPredicate;

public final class NameValidationListener implements View.OnClickListener
{
	public final EditText editText;
	public final TextView errorView;
	public final StringPredicate validator;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View arg0)
	{
		String name = editText.getText().toString();

		// Checks run in a fixed order and the first failure wins: empty input, then illegal file
		// name characters, then rejection by the validator, reported as an existing name.
		if (name.length() < 1)
		{
			this.errorView.setText("Please enter a name");
			this.errorView.setVisibility(View.VISIBLE);
			return;
		}

		if (!FileUtils.isValidFileName(name))
		{
			this.errorView.setText("Name contains an illegal character");
			this.errorView.setVisibility(View.VISIBLE);
			return;
		}

		if (!this.validator.test(name))
		{
			this.errorView.setText("Name already exists");
			this.errorView.setVisibility(View.VISIBLE);
			return;
		}

		this.dialog.dismiss();
	}

	public NameValidationListener(EditText editText, TextView messageText, StringPredicate validator, AlertDialog dialog)
	{
		this.editText = editText;
		this.errorView = messageText;
		this.validator = validator;
		this.dialog = dialog;
	}
}
