/*
 * Receives progress and results from a PDF export task and passes each one to the UI thread as a
 * Runnable, using the start page's activity. Progress goes to the progress bar, a usable file
 * leads to a toast and the dialog closing, and any other outcome shows a failure message and logs
 * an error.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.callback.TaskCallback;
import app.core.AppLog;

import com.lanlario.lanlario.CoreActivity;

import java.io.File;

public final class PdfExportCallback implements TaskCallback<File> {
	public final StartPage owner;
	public final Dialog dialog;
	public final TextView statusView;
	public final ProgressBar progressBar;
	
	public PdfExportCallback(StartPage owner, Dialog dialog, TextView statusView, ProgressBar progressBar) {
		this.owner = owner;
		this.dialog = dialog;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onUpdate(float progress) {
		CoreActivity act = owner.activity2;
		act.runOnUiThread(new ProgressUpdater(progressBar, progress));
	}
	
	@Override
	public void onSuccess(File file) {
		// A null result, or a file that does not exist on disk, is treated as failure and sent
		// through onStart.
		if (file != null && file.exists()) {
			CoreActivity act = owner.activity2;
			act.runOnUiThread(new SuccessNotifier(this, file, dialog));
		} else {
			onStart();
		}
	}
	
	@Override
	public void onStart() {
		CoreActivity act = owner.activity2;
		act.runOnUiThread(new FailureNotifier(statusView));
		AppLog.logError("Failed to export document as PDF.");
	}
}
