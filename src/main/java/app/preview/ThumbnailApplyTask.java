/*
 * Runs on the view's thread after a preview render and puts the rendered thumbnail into the file
 * view.
 */
package app.preview;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import app.core.AppLog;

import com.lanlario.lanlario.start.files.FileView;

public final class ThumbnailApplyTask implements Runnable {

	public final FilePreview preview;

	public final FileView view;

	public ThumbnailApplyTask(@NonNull final FilePreview preview, @NonNull final FileView view) {
		this.preview = preview;
		this.view = view;

	}

	@Override
	public final void run() {
		final FilePreview viewer = preview;

		// A detached preview has no card to update; detachView also clears the thumbnail.
		if (viewer.attachedView == null) {
			return;
		}
		// Skips the update if the view has been reused for another item, so a late render is not
		// shown on that item's card.
		if (view.getContent() != viewer) {
			return;
		}

		BitmapDrawable drawable = viewer.thumbnail;
		if (drawable != null) {
			view.previewImage.setImageDrawable(drawable);
		} else {
			AppLog.logWarning("Drawable is null, preview not drawn.");
		}
	}

}
