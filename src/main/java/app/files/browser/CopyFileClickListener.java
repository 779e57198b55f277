/*
 * Validates the name typed into a dialog and, when it passes, stores the given file in the current
 * folder under that name plus .imf. It then refreshes the browser and closes the dialog. Each
 * rejection shows a message in messageView and leaves the dialog open for another try.
 */
package app.files.browser;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfDataFile;

/**
 * Copy an existing file and rename it.
 */
public final class CopyFileClickListener implements View.OnClickListener
{
	public final FolderBrowserPanel browser;
	public final EditText nameInput;
	public final TextView messageView;
	public final ImfDataFile file;
	public final AlertDialog dialog;

	public CopyFileClickListener(FolderBrowserPanel browser, EditText nameInput, TextView messageView, ImfDataFile file, AlertDialog dialog)
	{
		this.browser = browser;
		this.nameInput = nameInput;
		this.messageView = messageView;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		ImfDataFile file = this.file;
		FolderBrowserPanel browser = this.browser;
		String name = nameInput.getText().toString();
		TextView messageView = this.messageView;
		// This is checked before the extension is added, because afterwards the name can never be
		// empty.
		if(name.length() < 1)
		{
			messageView.setText("Please enter a name");
			messageView.setVisibility(View.VISIBLE);
		}
		else
		{
			// The extension is added before the validity and duplicate checks, so typing "notes"
			// tests and creates "notes.imf".
			name = name + ".imf";
			if(!FileUtils.isValidFileName(name))
			{
				messageView.setText("Name contains an illegal character");
				messageView.setVisibility(View.VISIBLE);
			}
			else if(browser.currentFolder.hasChild(name))
			{
				messageView.setText("Name already exists");
				messageView.setVisibility(View.VISIBLE);
			}
			else
			{
				// A failed copy is only logged; the list is still reloaded and the dialog still
				// closes.
				try
				{
					browser.currentFolder.replaceResource(file, name);
				}
				catch(Exception ign)
				{
					AppLog.logError("Exception occurred when copying file.");
				}

				browser.reloadEntries();

				dialog.dismiss();
			}
		}
	}
}
