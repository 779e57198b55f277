/*
 * Runnable for the UI thread after a successful export: it shows a long toast naming the saved
 * file, then dismisses the export dialog.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.Toast;

import java.io.File;

public final class SuccessNotifier implements Runnable {
	public final PdfExportCallback owner;
	public final File file;
	public final Dialog dialog;
	
	public SuccessNotifier(PdfExportCallback owner, File file, Dialog dialog) {
		this.owner = owner;
		this.file = file;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		StringBuilder message = new StringBuilder();
		message.append("Saved to Downloads as ");
		message.append(file.getName());
		
		// The toast uses the activity reached through the callback's start page, and shows only
		// the file name, not its path.
		Toast.makeText(owner.owner.activity2, message, Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}
}
