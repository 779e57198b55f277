/*
 * Validates a new name typed into a dialog and renames a file or folder in the browser's current
 * folder, keeping the old extension. Errors are shown in messageView with the dialog left open.
 * Once a rename is attempted, the browser reloads and the dialog closes whether or not it worked.
 */
package app.files.browser;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.sync.files.ManagedFile;

/**
 * Renames a ManagedFile given the new name.
 */
public final class RenameFileClickListener implements View.OnClickListener
{
	public final FolderBrowserPanel browser;
	public final EditText nameInput;
	public final TextView messageView;
	public final ManagedFile file;
	public final AlertDialog dialog;

	public RenameFileClickListener(FolderBrowserPanel browser, EditText nameInput, TextView messageView, ManagedFile file, AlertDialog dialog)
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
		FolderBrowserPanel browser = this.browser;
		ImfFolder currentFolder = browser.currentFolder;
		String name = nameInput.getText().toString();
		TextView messageView = this.messageView;

		if(name.length() < 1)
		{
			messageView.setText("Please enter a new name");
			messageView.setVisibility(View.VISIBLE);
		}
		else if(!FileUtils.isValidFileName(name))
		{
			messageView.setText("Name contains an illegal character");
			messageView.setVisibility(View.VISIBLE);
		}
		else
		{
			ManagedFile file = this.file;
			// The old extension is carried over, so renaming "a.imf" with input "b" targets
			// "b.imf", and a name without an extension gets none; the checks above ran on the bare
			// input, before this suffix.
			String extension = FileUtils.getExtension(file.getName());
			if(!extension.isEmpty())
			{
				name += "." + extension;
			}

			if(currentFolder.hasChild(name))
			{
				messageView.setText("Name already exists");
				messageView.setVisibility(View.VISIBLE);
			}
			else
			{
				try
				{
					// Folders and data files are rebound through separate collections chosen by
					// type; any other ManagedFile is left as it is, and the check below then logs
					// a failure.
					if(file instanceof ImfFolder) currentFolder.subFolders.rebindEntry((ImfFolder) file, name);
					else if(file instanceof ImfDataFile) currentFolder.files.rebindEntry((ImfDataFile) file, name);
					// Success is judged by looking for the new name afterwards, not by a return
					// value.
					if(!currentFolder.hasChild(name))
					{
						AppLog.logError("Rename failed.");
					}
				}
				catch(Exception ex)
				{
					AppLog.logErrorWithCause("Exception occurred when renaming file.", ex);
				}

				browser.reloadEntries();

				dialog.dismiss();
			}
		}
	}
}
