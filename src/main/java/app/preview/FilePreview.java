package app.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.DateTimeUtils;

import app.document.Page;

import app.export.ui.StartPage;

import app.imf.file.ImfDataFile;

import app.prefs.BooleanPref;

import app.start.files.StartScreen;

import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.data.FileClosedException;
import com.lanlario.lanlario.start.files.FileView;

import imf.file.ImfFile;

import java.time.format.FormatStyle;
import java.util.Date;

/**
 * Represents a data file item shown in the selection screen. Displays a page preview, which is
 * rendered asynchronously.
 */
public class FilePreview extends FileListItem implements PrioritizedTask {

    /**
     * Preference display option for whether or not this file preview should show the first page.
     */
    public static final BooleanPref DISPLAY_FIRST_PAGE_PREF =
            new BooleanPref("display_first_page_on_dashboard", Boolean.FALSE);
    /**
     * The underlying data file referenced in this preview.
     */
    public final ImfDataFile file2;
    /**
     * The start screen containing this FilePreview.
     */
    public final StartPage host;

    /**
     * The StartScreen reference used to populate this.
     */
    public final StartScreen document;

    /**
     * The thumbnail of the document to be displayed.
     */
    public BitmapDrawable thumbnail;

    public FilePreview(@NonNull final StartScreen fileScreen, @NonNull final ImfDataFile file) {
        super(file);
        this.host = fileScreen.startPage;
        this.document = fileScreen;
        this.file2 = file;
    }

    // ==================== Display Methods =======================

    @Override
    public final void attachView(@NonNull final FileView fileView) {

        // The view is recorded before the early return, so an item whose file is absent still
        // counts as attached.
        this.attachedView = fileView;

        if (file.file == null) {
            return;
        }

        // Apply document information

        fileView.titleView.setText(this.getTitle());
        fileView.titleView.setTypeface(null);
        Date date = new Date(file2.getLastModified());
        if (Build.VERSION.SDK_INT >= 26) {
            DateTimeUtils.localizedFormatter(FormatStyle.MEDIUM);
        }
        fileView
                .dateView
                .setText(DateFormat.format("EEE dd MMM, hh:mm", date).toString());

        // Check for internal errors or failure to load

        this.file2.loadData();

        final ImfFile imfFile = file2.imfFile;

        // A non-empty error log from an earlier load or render shows the warning icon straight
        // away.
        if (!imfFile.errorLog.isEmpty()) {
            fileView.warningIcon.setImageDrawable(fileView.startPage.getDrawable(R.drawable.ic_warning));
            fileView.warningIcon.setVisibility(View.VISIBLE);
        }

        // Reset preview

        BitmapDrawable previewImg = null;
        fileView.previewImage.setElevation(3.0f);
        // The image is cleared because the view may be recycled from another item. Its old
        // thumbnail would otherwise stay visible until the new render is applied.
        fileView.previewImage.setImageDrawable(previewImg);

        // Optionally launch preview task

        final boolean hasPages = imfFile.rootObject.getPageCount() > 0;

        // A render is queued only when there is a page to draw.
        if (hasPages) {
            TaskScheduler.renderQueue.accept(this);
        }
    }

    @Override
    public void populateMenu(@NonNull final MenuBuilder menu) {

        // Button declarations

        MenuItem infoButton = menu.add("Info");
        // Items appear in the order they are added: Info, then Export.
        MenuItem export = menu.add("Export");

        // Button listeners

        infoButton.setOnMenuItemClickListener(new InfoMenuListener(this));

        export.setOnMenuItemClickListener(new ExportMenuListener(this));
    }

    @Override
    public final void detachView() {
        // Clearing the thumbnail lets a late ThumbnailApplyTask find nothing to apply.
        this.attachedView = null;
        // Reset thumbnail
        this.thumbnail = null;
    }

    /**
     * This is the render task, which posts its results back to the view. It rechecks attachment
     * because the item may have been detached since it was queued.
     */
    @Override
  public final void run() {
    // Abort if file preview was destroyed or a view is not currently attached.
    FileView dest = attachedView;
    if (dest == null || file2.file == null) {
      return;
    }

    ImfDataFile src = file2;
    src.loadData();
    final ImfFile imfFile = src.imfFile;

    // Get page to preview
    Page page = null;
    try {
      int index;
      if (DISPLAY_FIRST_PAGE_PREF.get()) {
        index = 0;
      } else {
        index = AppProperties.getCurrentPageIndex(imfFile);
      }
      // An out-of-range saved index falls back to the first page.
      if (index < 0 || index >= imfFile.rootObject.getPageCount()) {
        // Page index out of bounds
        index = 0;
      }
      page = imfFile.rootObject.getPage(index);
    } catch (Exception e) {
      // Catch all exceptions
      AppLog.logErrorWithCause(
          "Exception occurred when loading current page of document to display in FileView.", e);
    }

    // A null page covers both a thrown exception and a null result from getPage.
    if (page == null) {
      // Could not load page, post to UI thread instead
      dest.post(new ErrorPreviewTask(this, imfFile, dest));
      return;
    }

    // Fit the page into the view
    final float reqWidth = page.width.value;
    final float reqHeight = page.height.value;
    float ratioReq = dest.previewWidth / reqWidth;
    float hRatioReq = dest.previewHeight / reqHeight;

    // Uses the smaller ratio so the whole page fits, then doubles it. Example: a 600x800 page in a
    // 200x300 preview gives 0.333, doubled to 0.667, for a 400x533 bitmap.
    ratioReq = Math.min(ratioReq, hRatioReq);
    // Render at twice the fitted size
    ratioReq = ratioReq + ratioReq;
    int newWidth = Math.round(reqWidth * ratioReq);
    int newHeight = Math.round(reqHeight * ratioReq);

    // Render page to bitmap
    Bitmap bitmap = null;
    try {
      bitmap = page.renderBitmap(newWidth, newHeight);
    } catch (FileClosedException e) {
      return;
    } catch (Exception ex) {
      AppLog.logErrorWithCause("Exception occurred when attempting to render file preview", ex);
    }

    // Return on error
    if (bitmap == null) {
      AppLog.logError("Failed to complete render task.");
      return;
    }

    // The thumbnail is stored on the item and read later by ThumbnailApplyTask.
    thumbnail = new BitmapDrawable(host.activity.getResources(), bitmap);

    // Complete drawing task on the UI thread
    dest.post(new ThumbnailApplyTask(this, dest));
  }

    @Override
    @NonNull
    public final String getTitle() {
        return file2.getDisplayName();
    }
}
