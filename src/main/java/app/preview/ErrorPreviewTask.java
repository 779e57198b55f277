package app.preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import imf.file.ImfFile;

/**
 * Records that the file preview could not be rendered and shows the warning icon on the view.
 */
public final class ErrorPreviewTask implements Runnable {

	/**
	 * The file preview invoking this task.
	 */
	public final FilePreview preview;

	/**
	 * The document whose page could not be loaded.
	 */
	public final ImfFile document;

	/**
	 * The View attached to the FilePreview from which this task was launched.
	 */
	public final FileView view;

	/**
	 * Created by the background render in FilePreview and posted to the view, so the view updates
	 * below run where the view runs its posted work.
	 */
	public ErrorPreviewTask(@NonNull final FilePreview preview, @NonNull final ImfFile document, @NonNull final FileView view) {
		this.preview = preview;
		this.document = document;
		this.view = view;

	}

	@Override
	public final void run() {
		FilePreview dest = preview;
		FileView viewFinal = view;
		// The error is recorded on the document before the warning icon is shown.
		document.logError("File preview could not be rendered.");
		viewFinal.warningIcon.setImageDrawable(dest.host.getDrawable(R.drawable.ic_warning));
		viewFinal.warningIcon.setVisibility(View.VISIBLE);
	}
}
