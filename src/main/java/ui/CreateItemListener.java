/*
 * Dialog button handler that turns the typed name and the checkbox state into a search query for
 * the callback, then closes the dialog.
 */
package ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.files.browser.SearchPage;
import app.util.callback.Callback;

public final class CreateItemListener implements View.OnClickListener
{
	public final EditText editText;
	public final Callback callback;
	public final CheckBox checkBox;
	public final Dialog dialog;

	@Override
	public final void onClick(View v)
	{
		String name = editText.getText().toString();

		// An empty name skips the callback, but the dialog still closes below.
		if (name.length() > 0)
		{
			SearchPage.SearchQuery param = new SearchPage.SearchQuery(name, checkBox.isChecked());
			// The field holds a raw Callback, so the query is passed untyped.
			this.callback.call(param);
		}
		dialog.dismiss();
	}

	public CreateItemListener(EditText editText, Callback<SearchPage.SearchQuery> callback, CheckBox checkBox, AlertDialog dialog)
	{
		this.editText = editText;
		this.callback = callback;
		this.checkBox = checkBox;
		this.dialog = dialog;
	}
}
