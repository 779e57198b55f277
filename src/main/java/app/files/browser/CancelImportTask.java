/*
 * Stops a PDF import in progress by raising the task's cancelled flag and dismissing the progress
 * dialog, then runs a UiUpdateTask chain for the file the import was writing into.
 */
package app.files.browser;

import androidx.appcompat.app.AlertDialog;

import app.export.PdfImportTask;
import app.imf.file.ImfDataFile;
import app.settings.UiUpdateTask;
import app.tasks.TaskScheduler;
import app.util.callback.VoidCallback;

/**
 * Cancels the running PdfImportTask, closes its progress dialog and schedules
 * the follow-up work for the created file.
 */
public final class CancelImportTask implements VoidCallback
{
	public final FolderBrowserPanel browser;
	public final PdfImportTask task;
	public final AlertDialog dialog;
	public final ImfDataFile file;

	public CancelImportTask(FolderBrowserPanel browser, PdfImportTask task, AlertDialog dialog, ImfDataFile file)
	{
		this.browser = browser;
		this.task = task;
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	public final void call()
	{
		FolderBrowserPanel browser = this.browser;

		task.cancelled = true;
		dialog.dismiss();

		// The file created for the import is still handed on, even though the import stopped
		// early.
		TaskScheduler.runChain(new UiUpdateTask(browser, file, 1));
	}
}
