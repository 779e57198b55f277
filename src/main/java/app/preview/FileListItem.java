package app.preview;

import android.view.DragEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import app.sync.files.ManagedFile;

import com.lanlario.lanlario.start.files.FileView;

/**
 * An entry in the file list. It can be bound to a recycled FileView and unbound again, and
 * attachedView is null while unbound.
 */
public abstract class FileListItem {

	@NonNull
	public final ManagedFile file;

	/**
	 * The view currently attached to this File Preview, will be null if this file preview is invisible
	 * or has not yet been initialised.
	 */
	public FileView attachedView;

	public FileListItem(@NonNull final ManagedFile file) {
		this.file = file;
	}

	@NonNull
	abstract public String getTitle();

	/**
	 * Attaches this preview to the specified file view, the data contained within this View should be
	 * updated to match the specified data of the preview. The file preview will occupy this View
	 * until {@link FileListItem#detachView()} is invoked.
	 *
	 * @param fileView the View to attach to.
	 */
	public void attachView(@NonNull final FileView fileView) {
		// The base class only records the view. Subclasses fill in its contents.
		this.attachedView = fileView;
	}

	/**
	 * Adds this item's options to the given popup menu.
	 *
	 * @param popMenu the menu to create the items on.
	 */
	public void populateMenu(@NonNull final MenuBuilder popMenu) {

	}

	/**
	 * Returns false by default. Items that react to drags override this.
	 */
	public boolean onDragEvent(@NonNull final DragEvent event) {
		return false;
	}

	/**
	 * Called when this file preview is detached from a file view.
	 */
	public void detachView() {
		this.attachedView = null;
	}

	/**
	 * Called when the item's card is tapped. No-op hook for subclasses.
	 */
	public void open() {

	}
}
