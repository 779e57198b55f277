/*
 * Receives the file created for a PDF import; a null result is ignored. For a real file it shows a
 * progress dialog, loads the file's data, and builds a PdfImportTask that reports to an
 * ImportCallback holding the dialog, message text and progress bar. One CancelImportTask is shared
 * by the dialog's cancel event and the cancel button, so both paths stop the same task. The task
 * is dispatched last.
 */
package app.files.browser;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;

import app.export.PdfImportTask;
import app.imf.file.ImfDataFile;
import app.resource.IndexedSource;
import app.tasks.TaskScheduler;
import app.editor.listeners.ToolActionListener;
import app.util.callback.Callback;
import imf.file.ImfFile;

/**
 * Receives the newly created file and shows a progress dialog with a cancel
 * option while the PDF is imported into it.
 */
public final class ImportProgressCallback implements Callback
{
	public final FolderBrowserPanel browser;
	public final IndexedSource pdfFile;

	public ImportProgressCallback(FolderBrowserPanel browser, IndexedSource pdfFile)
	{
		this.browser = browser;
		this.pdfFile = pdfFile;
	}

	@Override
	public final void call(Object result)
	{
		ImfDataFile file = (ImfDataFile) result;
		if(file == null)
		{
			// Nothing to import into.
		}
		else
		{
			FolderBrowserPanel browser = this.browser;

			CoreActivity activity = browser.activity;
			
			// Inflate and set the layout for the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View view = activity.inflateView(R.layout.progress_dialog);

			TextView titleText = view.findViewById(R.id.progress_title);
			titleText.setText("Importing PDF file");

			ProgressBar bar = view.findViewById(R.id.progressBar);
			TextView messageText = view.findViewById(R.id.progress_message_text);
			Button cancel = view.findViewById(R.id.progress_cancel_button);

			builder.setView(view);
			AlertDialog dialog = builder.create();
			// Touching outside cannot close the dialog, so it ends only through routes that also
			// flag the task, or through the import's own callback.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// loadData runs before imfFile is read, so the task receives the field as it stands
			// after loading.
			file.loadData();
			ImfFile imfFile = file.imfFile;
			PdfImportTask task = new PdfImportTask(imfFile, true, pdfFile, new ImportCallback(browser, file, dialog, messageText, bar));
			CancelImportTask cancelCallback = new CancelImportTask(browser, task, dialog, file);
			dialog.setOnCancelListener(new CancelListener(cancelCallback));
			cancel.setOnClickListener(new ToolActionListener(cancelCallback, 3));

			// Dispatching comes after both cancel routes are wired, so a cancel during the import
			// already reaches the task.
			TaskScheduler.dispatch(task);
		}
	}
}
