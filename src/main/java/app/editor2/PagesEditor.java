/*
 * Page overview screen. It shows the open document's pages in a grid and lets the user select,
 * copy, delete, move and paste pages, and import IMF or PDF files into a shared clipboard. onShow
 * must run first, because it loads the document and creates every view, button and manager the
 * other methods use. Edits are wrapped as undo actions and pass through recordAction, which
 * updates the undo buttons, page indices and pending file tasks. Gesture callbacks read
 * pageDisplay to find the page being touched. Pastes go to a PasteSource that reports its pages
 * through a PasteResultCallback.
 */
package app.editor2;

import android.net.Uri;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.action.BaseScreen;
import app.action.ResourceAdapter;
import app.buttons.TextClickButton;
import app.color.picker.ColorPickerClickHandler;
import app.core.AppLog;
import app.core.AppProperties;
import app.core.OnceCallback;
import app.document.DocumentNode;
import app.document.ImfObject;
import app.document.Page;
import app.editor.DispatchActionListener;
import app.editor.DispatchClickListener;
import app.editor.listeners.ToolbarClickListener;
import app.editor.toolbar.DeferredTask;
import app.export.PdfImportTask;
import app.imf.file.ImfDataFile;
import app.pageactions.DeletePagesAction;
import app.pageactions.MovePagesAction;
import app.pdf.reader.PdfReaderDocument;
import app.resource.IndexedSource;
import app.resource.PackResource;
import app.resource.ResourceCache;
import app.session2.Session;
import app.tasks.TaskScheduler;
import app.undo.UndoAction;
import app.undo.UndoManager;
import app.util.callback.Listener;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.ActionClickListener;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookClickListener;
import com.lanlario.lanlario.pages.PageDisplay;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import imf.file.ImfFile;
import imf.file.UndoStack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import ui.Dialogs;
import ui.TouchInterceptLayout;
import ui.UiScale;

public final class PagesEditor extends BaseScreen implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, Listener {
    /**
     * Static, so every PagesEditor shares it. Its contents survive closing this screen and can be
     * pasted into a different document.
     */
    public static final Clipboard CLIPBOARD = new Clipboard();

    /**
     * {@code false} if the page selection is not active, {@code true} if page selection is active.
     */
    public boolean selecting = false;

    /**
     * {@code true} if all pages are selected, {@code false} otherwise.
     */
    public boolean selectAll = false;

    /**
     * Holds the indices of selected pages, with no duplicates. Copy and move sort a copy of the
     * set, so the order of taps does not matter. While selectAll is true, counts use the
     * document's page count instead of this set.
     */
    public final LinkedHashSet<Integer> selectedPages;

    public TextView statusText;

    /**
     * When an action is unavailable, its button is dimmed to half alpha and made unclickable, not
     * hidden.
     */
    public IconButton undoButton, redoButton, copyButton, deleteButton;

    /**
     * rightBar holds editBar or selectionBar. The first long press swaps them.
     */
    public Toolbar rightBar, editBar, selectionBar;
    public LinearLayout.LayoutParams fullParams;

    public int lastIndex = -1;

    // Managers
    public UndoManager undoManager;
    /**
     * Built with this screen as the listener, so long presses and taps arrive at the
     * GestureDetector callbacks below.
     */
    public GestureDetector gestureDetector;

    // File management
    public ImfDataFile document;
    /**
     * pageList is the loaded file's IMF data, and pageSource is its root node. Page lookups and
     * counts use pageSource, while edits and pastes are applied to pageList.
     */
    public ImfFile pageList;
    public DocumentNode pageSource;

    public PagesAdapter adapter;
    public RecyclerView pagesView;
    public PageDisplay pageDisplay;

    public PagesEditor(CoreActivity activity) {
        super(activity, "Pages");
        selectedPages = new LinkedHashSet<>();
    }

    @Override public void onShow(TouchInterceptLayout parent) {
        super.onShow(parent);

        // When no file has focus, the method logs the problem and goes to Start before any view is
        // built, so later fields stay unset.
        ImfDataFile file = activity.viewModel.getFocusedItem();
        document = file;
        if(file == null) {
            AppLog.logError("No file to be displayed by pages editor. Switching to Start configuration.");
            activity.navigate("Start");
            return;
        }

        // The data is loaded before imfFile is read on the next line. close() unloads it again.
        file.loadData();

        pageList = file.imfFile;
        pageSource = pageList.rootObject;

        view = inflateView(R.layout.pages, parent, false);

        gestureDetector = new GestureDetector(activity, this);
        pagesView = view.findViewById(R.id.pages_grid);

        // Must run before statusText is used below, because this call chooses which status view
        // statusText refers to.
        updateMessageView();

        // A new manager on every show, so undo history does not carry over from an earlier visit.
        // It must exist before updateButtons reads it.
        undoManager = new UndoManager();

        selecting = false;
        selectAll = false;
        selectedPages.clear();

        ViewGroup leftBar = view.findViewById(R.id.pages_leftbar);
        rightBar = view.findViewById(R.id.pages_rightbar);

        fullParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        IconButton iconButton;
        leftBar.addView(new IconButton(activity, R.drawable.ic_back, "Back", new ImageBookClickListener(this, 1)), params);
        leftBar.addView(undoButton = new IconButton(activity, R.drawable.ic_undo, "Undo", new ActionClickListener(this, 1)), params);
        leftBar.addView(redoButton = new IconButton(activity, R.drawable.ic_redo, "Redo", new DispatchClickListener(this, 1)), params);
        // The manager is still empty, so both undo and redo start dimmed.
        updateButtons();

        editBar = new Toolbar(activity);
        editBar.setOrientation(Toolbar.HORIZONTAL);
        editBar.setGravity(Gravity.END);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER;

        // Gives the EDIT label 15 scaled units of margin on the left and right.
        int pad = UiScale.scaleToInt(15);
        textParams.setMargins(pad, 0, pad, 0);
        TextView editButton = new TextClickButton(this, "EDIT",
                UiScale.scale(18), new PageActionClickListener(this, 0));
        editButton.setLetterSpacing(0.05f);
        editBar.addView(editButton, textParams);

        rightBar.addView(editBar, fullParams);

        selectionBar = new Toolbar(activity);
        selectionBar.setOrientation(Toolbar.HORIZONTAL);
        selectionBar.setGravity(Gravity.END);

        iconButton = new IconButton(activity, R.drawable.ic_back_arrow, "Stop editing",
                new DispatchActionListener(this, 1));
        selectionBar.addView(iconButton, params);

        iconButton = new IconButton(activity, R.drawable.ic_selectall, "Select all",
                new ColorPickerClickHandler(this, 1));
        selectionBar.addView(iconButton, params);

        iconButton = new IconButton(activity, R.drawable.ic_range, "Select range",
                new RangeDialogListener(this, 0));
        selectionBar.addView(iconButton, params);

        // The copy and delete buttons are kept in fields so that updateStatus can enable or
        // disable them as the selection changes.
        iconButton = copyButton = new IconButton(activity, R.drawable.ic_copy, "Copy selected",
                new com.google.android.material.search.i_2(this, 1));
        selectionBar.addView(iconButton, params);

        iconButton = deleteButton = new IconButton(activity, R.drawable.ic_delete, "Delete selected",
                new TaggedClickListener(this, 0));
        selectionBar.addView(iconButton, params);

        iconButton = new IconButton(activity, R.drawable.ic_import, "Import to clipboard",
                new ToolbarClickListener(this, 1));
        selectionBar.addView(iconButton, params);

        // Shows the singular or plural form from the clipboard size. For example, 1 gives "1 page
        // in clipboard", 3 gives "3 pages in clipboard", and an empty clipboard shows the hint.
        statusText.setText((CLIPBOARD.count() <= 0)
                ? "Tap and hold to select"
                : String.format(Locale.US, "%d page%s in clipboard",
                        CLIPBOARD.count(), CLIPBOARD.count() != 1 ? "s" : ""));

        // The number of columns is the parent width divided by 230 scaled units, with at least one
        // column. If 230 scales to 230 px, a width of 1000 gives 4.35, which becomes 4 columns. A
        // width of 150 gives 0, which is raised to 1.
        int count = (int) ((float) parent.getWidth() / UiScale.scaleToInt(230));
        int spanCount = count >= 1 ? count : 1;
        pagesView.setLayoutManager(new PageGridLayoutManager(activity, spanCount));

        adapter = new PagesAdapter(this, pageSource);
        // The adapter is created here, but the deferred task is posted to the grid's message
        // queue, so it runs after onShow returns.
        pagesView.post(new DeferredTask(this, 2));

        // Registers this screen with the activity. close() sets the field back to null.
        activity.pageSelection = this;
    }

    /**
     * option is the new width. Columns are recomputed the same way as in onShow. The null check
     * covers calls that arrive when onShow returned early or has not built the grid.
     */
    @Override public void onWidthChanged(int option) {
        if(pagesView != null) {
            int count = (int) ((float) option / UiScale.scaleToInt(230));
            int spanCount = count >= 1 ? count : 1;
            pagesView.setLayoutManager(new PageGridLayoutManager(activity, spanCount));
        }
        updateMessageView();
    }

    /**
     * Unloads the document loaded in onShow and runs any tasks still pending on its IMF file
     * before detaching from the activity.
     */
    @Override public void close() {
        super.close();
        if(document != null) {
            document.unloadData();
            if(document.imfFile != null)
                document.imfFile.processTasks();
        }
        activity.pageSelection = null;
    }

    public void deleteSelected() {
        AppLog.logInfo("Deleting selected pages");

        LinkedHashSet<Integer> pages = selectedPages;
        // With select all on, every page is deleted, as every page is counted selected.
        if(selectAll)
            for(int i = 0; i < pageSource.getPageCount(); i++)
                pages.add(i);
        // The count is read before clearSelection empties the set, so the status text can report
        // how many pages were removed.
        int count = pages.size();

        recordAction(new DeletePagesAction(adapter, pageList, pages));
        clearSelection();

        statusText.setText(String.format(Locale.US, "%d page%s deleted",
                count, count != 1 ? "s" : ""));
    }

    /**
     * Every page edit on this screen passes through here. Only actions in mode 0, the undo mode,
     * are accepted. Any other mode is logged and the action is dropped without running.
     */
    public void recordAction(UndoAction action) {
        if(action.mode != 0) {
            AppLog.logError("New undo redo actions must be in undo mode.");
            return;
        }

        AppLog.logInfo("Action: " + action);
        undoManager.push(action);
        updateButtons();

        // After the push, the grid's page indices are refreshed and the file's pending tasks are
        // processed, so the change reaches both the view and the file.
        adapter.updatePageIndices();
        pageList.processTasks();
    }

    /**
     * Copies all selected pages.
     */
    public void copyPages() {
        AppLog.logInfo("Copying pages.");

        ArrayList pages = new ArrayList();
        boolean errorOccurred = false;
        if(selectAll) {
            int pageCount = pageSource.getPageCount();
            for(int i = 0; i < pageCount; i++) {
                Page page = pageSource.getPage(i);
                if(page != null)
                    pages.add(page);
                else
                    errorOccurred = true;
            }
        } else {
            // Sorted so the clipboard keeps document order. For example, tapping pages 5, 2 and 3
            // copies them as 2, 3, 5.
            ArrayList<Integer> selected = new ArrayList<>(selectedPages);
            selected.sort(Integer::compareTo);
            for(int idx : selected) {
                Page page = pageSource.getPage(idx);
                if(page != null) {
                    pages.add(page);
                } else {
                    errorOccurred = true;
                }
            }
        }

        int size = pages.size();
        // Replaces whatever the clipboard held before, including an imported IMF or PDF source.
        CLIPBOARD.source = new CopiedPasteSource(model.dataModel.resourceManager, pages);

        statusText.setText(String.format(Locale.US,
                "%d page%s copied. Tap and hold on a page to paste",
                size, size != 1 ? "s" : ""));
        // Pages that could not be found were skipped, so the count above covers only the pages
        // actually copied. The dialog then reports the failure.
        if(errorOccurred) {
            AppLog.logError("Some pages failed to copy.");
            Dialogs.showMessageDialog(activity,
                    "Some pages failed to copy.", null);
        }
    }

    /**
     * Move all selected pages to the target index.
     * @param targetIndex index of destination page
     */
    public void movePages(int targetIndex) {
        // The valid range includes the page count itself, which means "after the last page". With
        // 10 pages, targets 0 to 10 are accepted.
        if(targetIndex < 0 || targetIndex > pageSource.getPageCount()) {
            AppLog.logError("Move target index out of bounds.");
            return;
        }

        AppLog.logInfo("Moving pages.");
        // pages and targets are parallel lists in ascending index order, and every selected page
        // gets the same target index.
        ArrayList<Integer> selected = new ArrayList<>(selectedPages);
        selected.sort(Integer::compareTo);

        ArrayList pages = new ArrayList();
        ArrayList targets = new ArrayList();
        for(int idx : selected) {
            pages.add(pageSource.getPage(idx));
            targets.add(targetIndex);
        }

        recordAction(new MovePagesAction(adapter, pageList, pages, targets));
        clearSelection();
    }

    /**
     * Pastes pages in clipboard at a target index in the open document.
     * @param targetIndex index of destination page
     */
    public void pastePages(int targetIndex) {
        AppLog.logInfo("Pasting pages at index: " + targetIndex);
        // The callback remembers the target index. When the clipboard is empty, nothing is pasted
        // and no message is shown.
        PasteResultCallback callback = new PasteResultCallback(this, targetIndex);
        PasteSource source = CLIPBOARD.source;
        if(source != null)
            source.paste(pageList, callback);
    }

    /**
     * Updates the selection status string. Also updates the enabled state of selection action
     * buttons.
     */
    public void updateStatus() {
        // With select all on, the document's whole page count is used, so every page counts as
        // selected even when the set is empty.
        int count = selectAll ? pageSource.getPageCount() : selectedPages.size();
        if(count > 0) {
            copyButton.setAlpha(1.0f);
            deleteButton.setAlpha(1.0f);

            copyButton.setClickable(true);
            deleteButton.setClickable(true);

            statusText.setText(String.format(Locale.US,
                    "%d page%s selected. Tap and hold for options", count, count != 1 ? "s" : ""));
        } else {
            copyButton.setAlpha(0.5f);
            deleteButton.setAlpha(0.5f);

            copyButton.setClickable(false);
            deleteButton.setClickable(false);

            statusText.setText("No pages selected, tap a page to select it");
        }
    }

    public void updateButtons() {
        if(undoManager.canUndo()) {
            undoButton.setAlpha(1.0f);
            undoButton.setClickable(true);
        } else {
            undoButton.setAlpha(0.5f);
            undoButton.setClickable(false);
        }
        if(undoManager.canRedo()) {
            redoButton.setAlpha(1.0f);
            redoButton.setClickable(true);
        } else {
            redoButton.setAlpha(0.5f);
            redoButton.setClickable(false);
        }
    }

    public void clearSelection() {
        selectAll = false;
        selectedPages.clear();

        adapter.updatePageIndices();
        updateStatus();
    }

    /**
     * Keeps the current status text, switches statusText to the narrow or wide status view by
     * comparing the root width with 600 dp, hides the other view, and then restores the text. For
     * example, a root 500 dp wide uses message_text2.
     */
    public void updateMessageView() {
        CharSequence contents = null;
        if(statusText != null)
            contents = statusText.getText();

        if(activity.rootView.getWidth() < activity.dpToPx(600)) {
            statusText = view.findViewById(R.id.message_text2);
            view.findViewById(R.id.message_text).setVisibility(View.GONE);
        } else {
            statusText = view.findViewById(R.id.message_text);
            view.findViewById(R.id.message_text2).setVisibility(View.GONE);
        }
        statusText.setVisibility(View.VISIBLE);
        statusText.setHeight(Toolbar.getButtonSize());

        if(contents != null)
            statusText.setText(contents);
    }

    @Override public String getTitle() {
        return "Editor";
    }

    /**
     * The first long press enters selection mode, puts the selection toolbar in place and selects
     * the pressed page. Any later long press opens the context menu for the touched page.
     */
    @Override public void onLongPress(MotionEvent e) {
        if(selecting) {
            activity.openContextMenu(pageDisplay);
        } else {
            // selecting must be true before toggleSelection runs, because toggleSelection returns
            // early while it is false.
            selecting = true;
            rightBar.removeAllViews();
            rightBar.addView(selectionBar, fullParams);
            updateStatus();
            adapter.updatePageIndices();
            toggleSelection();
        }
    }

    /**
     * In selection mode, a tap toggles the page. Otherwise a tap on a valid page stores it as the
     * current page and opens the Editor screen, which then starts at that page.
     */
    @Override public boolean onSingleTapUp(MotionEvent e) {
        if(selecting) {
            toggleSelection();
            return false;
        }
        final int i = pageDisplay.getPageIndex();
        if(pageSource.isValidIndex(i)) {
            AppProperties.setCurrentPageIndex(pageList, i);
            activity.popOrOpen("Editor");
        }
        return true;
    }

    /**
     * Gestures this screen does not use return false, or do nothing.
     */
    @Override public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override public void onShowPress(MotionEvent e) {}
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
        return false;
    }

    /**
     * Toggles selection state of the currently displayed page. Does nothing if the page selection is
     * inactive.
     */
    public void toggleSelection() {
        // Selection changes only happen in selection mode.
        if(!selecting)
            return;
        if(pageDisplay != null) {
            int index = pageDisplay.getPageIndex();
            // remove returns false when the index is absent, and then the index is added, so each
            // tap flips that page's state. selectAll is not affected.
            if(!selectedPages.remove(index))
                selectedPages.add(index);
            updateStatus();
            pageDisplay.invalidate();
        }
    }

    /**
     * Returns true when the IMF package was imported and loaded, and the clipboard now pastes its
     * pages. Any exception is logged, the clipboard is left unchanged and the method returns
     * false.
     */
    public boolean importImf(Uri uri) {
        ImfFile imfFile = null;
        try {
            CoreActivity activity = this.activity;
            InputStream stream = activity.openUriStream(uri);
            ImfDataFile imfFile1 = activity.importLanlarioPackage(new ResourceAdapter(activity), stream);
            imfFile1.loadData();
            imfFile = imfFile1.imfFile;
        } catch(Exception exception) {
            AppLog.logInfo("Imf import attempt failed: " + exception);
        }

        if(imfFile != null) {
            CLIPBOARD.source = new ImfPasteSource(imfFile);
            return true;
        }
        return false;
    }

    /**
     * Gets or creates a PDF resource from the URI through the resource manager. On success the
     * clipboard switches to a PdfPasteSource and the method returns true. On failure it logs the
     * exception, leaves the clipboard unchanged and returns false.
     */
    public boolean importPdf(Uri uri) {
        IndexedSource source = null;
        try {
            source = activity.viewModel.dataModel.resourceManager.getOrCreate(
                    PackResource.class, new UriStreamSupplier(this, uri), "pdf");
        } catch(Exception exception) {
            AppLog.logInfo("Pdf import attempt failed: " + exception);
        }

        if(source != null) {
            CLIPBOARD.source = new PdfPasteSource(source);
            return true;
        }
        return false;
    }

    /**
     * Clipboard data for the pages editor. Holds the current paste source, which is either pages
     * copied from an open document or an imported file.
     */
    public static final class Clipboard {
        /**
         * Null means the clipboard is empty, and count() then returns 0.
         */
        public PasteSource source;

        /**
         * Gets the number of pages in the clipboard.
         * @return the number of pages
         */
        public int count() {
            if(source != null)
                return source.size();
            else
                return 0;
        }
    }

    /**
     * An interface representing an internal copy source or an imported doc source for pasting to
     * the editor
     */
    public interface PasteSource {
        /**
         * Delivers the pasted pages to callback. The IMF and copied sources do this during the
         * call, while the PDF source does it after a background import.
         */
        void paste(ImfFile document, PasteResultCallback callback);

        int size();
    }

    /**
     * A paste source which uses a copy of an imf file as internal storage.
     */
    public static final class ImfPasteSource implements PasteSource {
        public final ImfFile file;
        /**
         * Counted once at construction. size() and paste use this number, so pages added to the
         * file later are not pasted.
         */
        public final int pageCount;

        public ImfPasteSource(ImfFile file) {
            this.file = file;
            this.pageCount = file.rootObject.getPageCount();
        }

        /**
         * Collects every page of the source file in order and passes copyObjects' result for the
         * destination document to the callback.
         */
        @Override public void paste(ImfFile document, PasteResultCallback callback) {
            DocumentNode document0 = file.rootObject;
            ArrayList pages = new ArrayList(pageCount);
            for(int i = 0; i < pageCount; i++)
                pages.add(document0.getPage(i));
            callback.call(ImfObject.copyObjects(pages, document));
        }

        @Override public int size() {
            return pageCount;
        }
    }

    /**
     * Not static, because it needs the outer editor's activity and inflateView. The editor field
     * lets ImportCallback reach the activity through its owner.
     */
    public final class PdfPasteSource implements PasteSource {
        public final IndexedSource source;
        public final Session<PdfReaderDocument> session;
        final PagesEditor editor = PagesEditor.this;

        public PdfPasteSource(IndexedSource source) {
            this.source = source;
            // size() reads the page count from this session.
            this.session = source.getPrimaryReader();
        }

        /**
         * Shows a progress dialog, starts a PdfImportTask on the scheduler and connects
         * cancellation to it. The pages reach callback later, through ImportCallback and the
         * OnceCallback made here.
         */
        @Override public void paste(ImfFile destination, PasteResultCallback callback) {
            OnceCallback callback0 = new OnceCallback("On_Pdf_Pasted", callback, null);

            CoreActivity activity = PagesEditor.this.activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = inflateView(R.layout.progress_dialog, null, true);
            ((TextView) view.findViewById(R.id.progress_title)).setText("Importing PDF file");
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            TextView statusText = view.findViewById(R.id.progress_message_text);
            Button cancelButton = view.findViewById(R.id.progress_cancel_button);

            builder.setView(view);

            AlertDialog dialog = builder.create();
            // A touch outside the dialog does not close it. Going back still cancels it, and that
            // runs the same DismissAction as the Cancel button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Bound to the main looper, so progress reports sent from the import task are applied
            // to the bar on the UI thread.
            ProgressHandler handler = new ProgressHandler(Looper.getMainLooper(), progressBar);
            PdfImportTask task = new PdfImportTask(destination, false, source,
                    new ImportCallback(this, dialog, callback0, statusText, handler));
            // One DismissAction serves both the Cancel button and the dialog's cancel listener, so
            // both paths mark the task cancelled and close the dialog.
            DismissAction dismissAction = new DismissAction(task, dialog);
            cancelButton.setOnClickListener(new handwriting.ActionClickListener(dismissAction, 1));
            dialog.setOnCancelListener(new CancelListener(dismissAction));
            // Dispatched last, after the dialog is showing and both cancel paths are connected.
            TaskScheduler.dispatch(task);
        }

        @Override public int size() {
            return session.requireValue().length();
        }
    }

    public static final class CopiedPasteSource implements PasteSource {
        public final ArrayList pages;

        public CopiedPasteSource(ResourceCache cache, ArrayList pages) {
            // The pages are copied once into an UndoStack built on the resource cache. Each paste
            // then calls copyObjects with the destination document, so the same clipboard can be
            // pasted more than once.
            this.pages = ImfObject.copyObjects(pages, new UndoStack(cache));
        }

        @Override public void paste(ImfFile document, PasteResultCallback callback) {
            callback.call(ImfObject.copyObjects(pages, document));
        }

        @Override public int size() {
            return pages.size();
        }
    }
}
