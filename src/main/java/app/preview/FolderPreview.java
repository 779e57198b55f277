/*
 * Shows a folder as an item in the file list. When attached to a file view, it fills in the folder
 * name in bold, its last-modified date and a tinted large folder icon. It starts no page rendering
 * or background task.
 */
package app.preview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import app.core.DateTimeUtils;

import app.imf.file.ImfFolder;

import app.sync.files.ManagedFile;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import java.time.format.FormatStyle;
import java.util.Date;

import ui.ColorPalette;

public class FolderPreview extends FileListItem {

	/**
	 * The folder represented by the preview.
	 */
	public final ImfFolder folder;

	public FolderPreview(@NonNull final ImfFolder folder) {
		super(folder);
		this.folder = folder;

	}

	@Override
	public final void attachView(@NonNull final FileView fileView) {

		// ================ Display Folder Information =======================

		final ManagedFile folder = this.file;

		// The view is recorded before the null check, so the attachment is kept even when the
		// folder has no backing file. In that case the view keeps whatever it showed before.
		this.attachedView = fileView;

		if (folder.file == null) {
			return;
		}

		fileView.titleView.setText(folder.getName());
		// Bold is added on top of the view's current typeface. FilePreview resets the typeface
		// with null when a reused view shows a file.
		fileView.titleView.setTypeface(fileView.titleView.getTypeface(), Typeface.BOLD);
		Date date = new Date(folder.getLastModified());
		if (Build.VERSION.SDK_INT >= 26) {
			DateTimeUtils.localizedFormatter(FormatStyle.MEDIUM);
		}
		fileView
				.dateView
				.setText(DateFormat.format("EEE dd MMM, hh:mm", date).toString());

		// Apply preview

		Drawable previewImg = fileView.startPage.getDrawable(R.drawable.ic_folder_large);

		previewImg.setColorFilter(ColorPalette.blueFilter);

		fileView.previewImage.setImageDrawable(previewImg);
		// Zero elevation shows the folder icon flat, while FilePreview gives its page image an
		// elevation of 3.
		fileView.previewImage.setElevation(0.0f);
	}

	@Override
	@NonNull
	public final String getTitle() {
		return folder.getDisplayName();
	}

	@Override
	public final void detachView() {
		// Unlike FilePreview, a folder holds no thumbnail, so only the view link is cleared.
		this.attachedView = null;
	}
}
