/*
 * An Android editing surface that shows the current document page with its neighbours along a
 * chosen scroll axis and routes touch, stylus, pinch and drag-and-drop input to the active gesture
 * tool. onTouchEvent fills the shared TouchTracker with page coordinates and pointer slots, then
 * feeds the gesture and scale detectors, whose callbacks either run the built-in selection-handle
 * gestures (move, corner and side scaling, rotation, quarter-turn snap) or pass the event to the
 * tool. Three PageView objects swap roles as ScrollHandle.scrollPages crosses a page, and fling
 * animates the settling view through EditorScrollRunnable. Each recorded action goes to the undo
 * manager, refreshes the overlays' undo and redo state, and after a set number of actions copies
 * the data file into a bounded backup folder. setFile loads the document, restores the page and
 * backup counter, creates the touch tracker and empties the history, so it must run before input
 * is useful.
 */
package com.lanlario.lanlario.editor.views;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.Bounds;
import app.core.CommonUtils;
import app.core.FileUtils;
import app.core.PathFormatter;
import app.document.DocumentNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.EditorTab;
import app.editor.action.PageAction;
import app.editor.action.TransformAction;
import app.editor.selection.EditorSelectionListener;
import app.editor.selection.ObjectSelection;
import app.editor.selection.PageLoader;
import app.editor.selection.PageScrollRunnable;
import app.editor.selection.TouchTracker;
import app.editor.tools.AnnotationLayer;
import app.editor3.DispatchConsumer;
import app.editor3.FocusPredicate;
import app.editor3.PageCacheView;
import app.editor3.PageView;
import app.editor3.TiledPageView;
import app.undo.UndoAction;
import app.undo.UndoManager;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfDocumentStore;
import app.imf.file.MappingFunction;
import app.prefs.BooleanPref;
import app.prefs.SelectionPref;
import app.session2.ManualSession;
import app.sync.files.FolderNode;
import app.sync.files.SyncFile;
import app.tasks.TaskScheduler;
import app.textedit.DirectWritingController;
import app.util.callback.BackupSettings;
import app.util.observers.CallbackList;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.utils.ScrollAxis;
import com.lanlario.lanlario.editor.views.utils.TouchType;
import editor.gesture.ColorPickerTool;
import editor.gesture.DrawTool;
import editor.gesture.EraserTool;
import editor.gesture.GestureTool;
import editor.gesture.PanZoomTool;
import editor.gesture.PlaceImageCallback;
import editor.gesture.SelectTool;
import editor.layers.LayerManager;
import editor.pen.EditorSettings;
import editor.tools.SelectionTool;
import imf.file.ImfFile;
import imf.primitive.RectTransformPrimitive;
import transform.TransformChild;
import transform.TransformParent;
import transform.TransformParentLayout;
import ui.ColorPalette;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.ArraySet;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes (CoreActivity,
 * EditorTab), so the view cannot be inflated from layout XML and must be created in code.
 */
@SuppressLint("ViewConstructor")
public class EditorView extends TransformParentLayout implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Opaque colour used in dispatchDraw for the selection box outline, its handles and the
     * rotation handle.
     */
    public static final int selectionColor = Color.argb(255, 77, 149, 244);
    public static final int selectionFillColor = Color.argb(80, 79, 144, 219);
    /**
     * Read once in the constructor into the final scrollAxis field, so a changed preference only
     * applies to editor views created afterwards; it decides whether neighbouring pages sit beside
     * or above and below the current one, and which delta component scrollPages keeps.
     */
    public static final SelectionPref<ScrollAxis> scrollAxisSetting =
            new SelectionPref<>("scroll_axis", 0,
                    new String[]{"Horizontal", "Vertical"}, new ScrollAxis[]{ScrollAxis.HORIZONTAL, ScrollAxis.VERTICAL});
    /**
     * Also read once in the constructor; the chosen factor is kept in selectionUiScale and handed
     * to ObjectSelection.
     */
    public static final SelectionPref<Float> selectionUiScaleSetting =
            new SelectionPref<>("selection_ui_scale", 1,
                    new String[]{"Small", "Medium", "Large"}, new Float[]{0.75f, 1f, 1.25f});
    public static final SelectionPref<Float> imageDpiSetting =
            new SelectionPref<>("image_dpi", 1,
                    new String[]{"Large", "Medium", "Small", "Very small"}, new Float[]{.75f, 1f, 1.5f, 3f});
    /**
     * Becomes the final actionsPerBackup threshold that recordAction compares its action counter
     * with before copying the open file into the backups folder.
     */
    public static final SelectionPref<Integer> actionsPerBackupSetting =
            new SelectionPref<>("actions_per_backup", 1,
                    new String[]{"10", "30", "60", "120"}, new Integer[]{10, 30, 60, 120});
    public static final BooleanPref editorLockSetting =
            new BooleanPref("enable_editor_lock", Boolean.TRUE);

    // Global objects.
    public final CoreActivity core;
    public final EditorSettings penTool;
    public final DrawTool highlighterTool;
    public final EraserTool eraserTool;
    public final DirectWritingController textTool;
    public final AnnotationLayer shapeTool;
    public final SelectTool imageTool;
    public final SelectionTool selectTool;
    public final ColorPickerTool colorPickerTool;
    public final ObjectSelection selection;
    /**
     * Listeners told about tool changes, page changes and undo/redo availability; addOverlay
     * replays the current state to each newcomer so it does not wait for the next change.
     */
    public final ArrayList<EditorSelectionListener> overlays = new ArrayList<>();
    /**
     * Notified through dispatchReady when one of the three page views reports a transform change;
     * the list is copied before iterating, so a listener may add or remove listeners from inside
     * its callback.
     */
    public final ArrayList<TransformChild.TransformListener> pageReadyListeners = new ArrayList<>();
    /**
     * Keys of whatever holds the view still (the viewport lock, the colour picker); while any is
     * present, scrolling and zooming do nothing.
     */
    public final ArraySet<Object> busyPages = new ArraySet<>();
    /**
     * onScrollStart fires when the first ScrollHandle opens and onScrollEnd when the last open one
     * closes, so overlapping scrolls from touch and fling count as a single scroll.
     */
    public final CallbackList onScrollStart = new CallbackList();
    public final CallbackList onScrollEnd = new CallbackList();
    /**
     * Drives fling animation frames; ScrollHandle.fling starts its scroller and posts it, and
     * cancelFling stops it.
     */
    public final EditorScrollRunnable scrollRunner;
    /**
     * Open ScrollHandle objects; createScrollHandle adds to it and close removes from it, and the
     * changes between empty and non-empty trigger the scroll callbacks.
     */
    public final ArrayList<ScrollHandle> activeScrolls = new ArrayList<>();
    public final EditorTab editor;
    public final PanZoomTool defaultTool;
    public ImfDataFile dataFile;
    public ImfFile file;
    public final UndoManager history = new UndoManager();
    public final PageLoader pageLoader = new PageLoader();
    /**
     * -1 means unknown: setFile sets it, and the first scrollPages call afterwards counts the
     * pages and reuses the value for its first and last page clamps.
     */
    public int cachedPageCount; // Cache the number of pages in document to avoid frequent calls to native function.
    /**
     * Distance in pixels, 4 dp, that a selection body drag must cover from the down point before
     * handleDrag starts moving objects.
     */
    public final float touchSlop;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Milliseconds between posted fling frames, fixed at 11 by the constructor.
     */
    public final int frameDuration;
    /**
     * Predicted fling movement in pixels, 150 dp, beyond which fling aims at the adjacent page
     * instead of the current one.
     */
    public final float edgeThreshold;
    /**
     * Minimum fling speed in pixels per second for each pixel still to travel, equal to 1.5 times
     * the display density.
     */
    public final float scrollSpeedFactor;

    // Touch scrolling
    public float lastX, lastY;

    /***** TOUCH STATE *****/
    public TouchTracker touchState;
    /**
     * View coordinates of the last onDown, used by the body-drag slop check in handleDrag.
     */
    public float downX, downY;
    /**
     * Returned by onInterceptTouchEvent; true from construction, so child views get no touches
     * until setTool clears it.
     */
    public boolean touchIntercepted = true;
    /**
     * Pointer id that owns the current selection-handle gesture, or -1 when none; only events from
     * this pointer drive handleDrag, the rotation snap in onSingleTapUp and the commit in
     * endInteraction.
     */
    public int activePointerId = -1;
    /**
     * Handle hit by onDown: 0 none, 1 box body, 2 to 5 corners, 6 rotation handle, 7 to 10 sides;
     * handleDrag switches on it.
     */
    public int resizeAction = 0;
    /**
     * Set once a body drag passes touchSlop, or by onScroll while a handle gesture runs; until
     * then case 1 in handleDrag does not move objects.
     */
    public boolean touchMoved = false;
    /**
     * Scratch array for getLocationInWindow shared by getVisibleBounds and avoidKeyboard; each
     * reads it straight after filling it.
     */
    public final int[] locationBuffer = new int[2];
    /**
     * Reused by getVisibleBounds, so the RectF it returns is overwritten on the next call and
     * callers must copy it to keep it.
     */
    public final Rect windowRect = new Rect();
    public final RectF windowRectF = new RectF();

    public DocumentNode document;
    /**
     * Index of currentPage in the document; setFile sets it to -1 before opening the stored page,
     * and scrollPages moves it by one when the views swap.
     */
    public int pageIndex;
    public Page previousPage;
    public Page currentPage;
    public Page nextPage;
    /**
     * Scroll distance summed by scrollPages, which fling adds to its velocity estimate when
     * picking a snap target.
     */
    public float pendingDx, pendingDy;
    public int pageTarget;

    /**
     * Actions since the last backup; setFile restores it from the file's metadata and saveState
     * writes it back, so the count survives reopening.
     */
    public int actionCount;
    public final int actionsPerBackup;

    /**
     * The three page views swap roles as scrolling crosses pages, so these fields, not the view
     * objects themselves, say which view is current, previous and next.
     */
    public PageView pageView;
    public PageView previousPageView;
    public PageView nextPageView;

    // Tool state.
    public GestureTool tool;
    public final ScrollAxis scrollAxis;
    public final float selectionUiScale;

    public PageElement focusedObject;

    public EditorView(CoreActivity activity, EditorTab editor) {
        super(activity);
        this.editor = editor;
        this.core = editor.activity;
        this.frameDuration = 11;
        this.scrollAxis = scrollAxisSetting.getSelectedValue();
        this.selectionUiScale = selectionUiScaleSetting.getSelectedValue();
        this.actionsPerBackup = actionsPerBackupSetting.getSelectedValue();

        this.touchSlop = activity.dpToPx(4f);
        this.gestureDetector = new GestureDetector(activity, this);
        this.scaleDetector = new ScaleGestureDetector(activity, this);

        // Initialize scroll runner.
        this.scrollRunner = new EditorScrollRunnable(this);
        // With a display density of 2 the threshold is 300 pixels and scrollSpeedFactor is 3.
        this.edgeThreshold = 150 * getContext().getResources().getDisplayMetrics().density;
        this.scrollSpeedFactor = (1500 * getContext().getResources().getDisplayMetrics().density) / 1000f;

        // Initialize tools.
        defaultTool = new PanZoomTool(this);
        // Starts with the pan/zoom tool; setTool falls back to it whenever it is handed null.
        tool = defaultTool;
        penTool = new EditorSettings(this);
        highlighterTool = new DrawTool(this);
        eraserTool = new EraserTool(this);
        textTool = new DirectWritingController(this);
        shapeTool = new AnnotationLayer(this);
        imageTool = new SelectTool(this);
        selectTool = new SelectionTool(this);
        colorPickerTool = new ColorPickerTool(this);

        // Focusable in touch mode and taking focus before its children, so focus can land on the
        // editor itself.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        this.setWillNotDraw(false); // Allow drawing via onDraw

        setBackgroundColor(ColorPalette.lightBorder);

        // Disable accessibility scanning
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Autofill exclusion exists only from API 26 and force-dark control only from API 29,
        // hence the version guards.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Disable force dark mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.setForceDarkAllowed(false);
        }

        // The three page views are created once and reused; scrollPages rotates them between the
        // current, previous and next roles instead of creating new ones.
        this.pageView = new PageView(this);
        this.previousPageView = new PageView(this);
        this.nextPageView = new PageView(this);

        appendChild(pageView);
        addChild(previousPageView, 0);
        addChild(nextPageView, 0);

        // Each view reports transform changes through dispatchReady, which forwards them to
        // pageReadyListeners.
        pageView.addListener(child -> dispatchReady(this, child));
        previousPageView.addListener(child -> dispatchReady(this, child));
        nextPageView.addListener(child -> dispatchReady(this, child));

        // Initialize object model
        this.selection = new ObjectSelection(this, selectionUiScale);
        // Registers a FocusPredicate with the root view's event interceptors, tying this editor
        // into the activity's input routing.
        activity.rootView.interceptEvents.listeners.add(new FocusPredicate(this, activity, editor));
    }

    public static void dispatchReady(EditorView editorView, TransformChild page) {
        // Forwards only when the reporting child is one of the three page views as currently
        // assigned; any other child gets a listener attached so its later changes are checked the
        // same way.
        if (CommonUtils.containsEqual(page, editorView.pageView, editorView.previousPageView, editorView.nextPageView)) {
            for (TransformChild.TransformListener child : new ArrayList<>(editorView.pageReadyListeners)) {
                child.onTransformChanged(page);
            }
        } else page.addListener(child -> dispatchReady(editorView, child));
    }

    /***** HISTORY *****/

    public final void recordAction(PageAction entry) {
        // The action is pushed onto the undo stack and the overlays' undo/redo state refreshed
        // before the backup check, so the buttons update whether or not a backup follows.
        AppLog.logInfo("Action: " + entry);
        history.push(entry);
        syncOverlays();

        // Make backup.
        if (actionCount++ >= actionsPerBackup) {
            // The counter is compared before it is incremented: with the setting at 30, calls that
            // find 0 to 29 only count, the call that finds 30 backs up and resets to 0, so a
            // backup follows every 31st action.
            actionCount = 0;

            // With automatic backups off the counter is still reset; pending file tasks are
            // processed and the method returns without touching the backup store.
            if (!(Boolean) BackupSettings.ENABLE_AUTO_BACKUPS.get()) {
                file.processTasks();
                return;
            }

            SyncFile newBackup = null;

            // ensureEntry makes sure the backups store exists before its entry is read, and
            // onOpened is called on it before its folder is listed.
            FolderNode.SingleChildSet<ImfDocumentStore> backupsReference = core.viewModel.dataModel.backupsStore;
            backupsReference.ensureEntry();
            ImfDocumentStore backups = backupsReference.entry;
            ImfDataFile currentFile = dataFile;
            FolderNode.MultiChildSet<ImfDataFile> backupFolder = backups.backupStore;
            backups.onOpened();

            try {
                // Check if the number of backups has exceeded the max-backups setting.
                int backupsToDelete = backupFolder.size() - BackupSettings.MAX_BACKUP_NUM.getSelectedValue() + 1;
                // Room is made for the copy about to be added: with 10 backups and a limit of 10
                // one is removed; with 8 and a limit of 10 the count is negative and none are
                // removed.
                if (backupsToDelete > 0) {

                    // Sort backups.
                    ArrayList<ImfDataFile> backupsList = new ArrayList<>();
                    for (ImfDataFile backup : backupFolder) {
                        backupsList.add(backup);
                    }
                    // Backups are ordered by the key MappingFunction(0) extracts, and the loop
                    // below takes entries from the front of that order.
                    backupsList.sort(Comparator.comparing(new MappingFunction(0)));

                    // Delete the extra backups.
                    for (int i = 0; i < backupsToDelete; i++) {
                        // Each pass hands the first remaining entry to reloadEntry and drops it
                        // from the list, so the next pass takes the following one.
                        backupFolder.reloadEntry(backupsList.get(0));
                        backupsList.remove(0);
                    }
                }

                // Backup the currently edited file.
                String backupName = FileUtils.uniqueName(backups, currentFile.getName());
                // uniqueName picks a name not yet used in the backups store, derived from the
                // edited file's name, so an existing backup is not overwritten.
                newBackup = backupFolder.getOrCreateEntry(backupName);
                FileUtils.copyFile(currentFile, newBackup);

                AppLog.logInfo("New backup created: " + PathFormatter.format(backupName));
            } catch (Exception e) {
                // Any failure in pruning, naming or copying is logged and swallowed; the action
                // itself is already recorded.
                AppLog.logErrorWithCause("Exception occurred when creating backup.", e);
            } finally {
                // Remove an empty backup left by a failed copy.
                if (newBackup != null && newBackup.getSize() < 1) {
                    backupFolder.reloadEntry(newBackup);
                }
            }
        }

        // Runs for every action, after any backup, so queued work on the open file is processed
        // each time.
        file.processTasks();
    }

    public final void addOverlay(EditorSelectionListener overlay) {
        overlays.add(overlay);
        // Replays current state using the same pairing as elsewhere: -1 as the old page index with
        // a null old page, canUndo to onEditingChanged and canRedo to onScrollStateChanged.
        overlay.onItemTapped(tool);
        overlay.onPageRangeChanged(-1, pageIndex, null, currentPage);
        overlay.onEditingChanged(history.canUndo());
        overlay.onScrollStateChanged(history.canRedo());
    }

    public Page getPage() {
        return currentPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public CoreActivity getCore() {
        return core;
    }

    public EditorTab getEditor() {
        return editor;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public GestureTool getTool() {
        return tool;
    }

    public void setTool(GestureTool newTool) {
        // Re-selecting the current tool returns at once, so it is neither detached nor
        // re-attached.
        if (tool == newTool) return;
        if (newTool == null) newTool = defaultTool;
        // Order matters: the old tool is detached, touch interception is switched off and long
        // press re-enabled, pages are redrawn, and only then is the new tool stored and attached,
        // so the new tool can change those settings in onAttach.
        if (tool != null) tool.onDetach();
        setTouchEventIntercepted(false);
        setIsLongPressEnabled(true);
        refreshPages();
        tool = newTool;
        if (tool != null) newTool.onAttach();

        // Overlays learn the new tool through onItemTapped, the same call addOverlay makes.
        for (EditorSelectionListener overlay : overlays) {
            overlay.onItemTapped(newTool);
        }
    }

    public ScrollAxis getScrollAxis() {
        return scrollAxis;
    }

    public float getSelectionUIScale() {
        return selectionUiScale;
    }

    public PageView getPageView() {
        // Do not return floating page
        return pageView;
    }

    public float getRenderDensity() {
        // Falls back to 1 when no page view exists.
        return (pageView != null) ? pageView.getBaseRenderDensity() : 1f;
    }

    public ImfFile getFile() {
        return file;
    }

    public ObjectSelection getSelection() {
        return selection;
    }

    public SelectionTool getSelectTool() {
        return selectTool;
    }

    public PageElement getFocused() {
        return focusedObject;
    }

    @Override
    public final RectF getVisibleBounds() {
        // Unless the root view is intercepting, the parent's visible bounds are used; otherwise
        // the rectangle from getWindowVisibleDisplayFrame is shifted into this view's coordinates.
        if (!core.rootView.intercepting) return super.getVisibleBounds();
        getLocationInWindow(locationBuffer);
        Rect windowRect = this.windowRect;
        getWindowVisibleDisplayFrame(windowRect);
        // Example: a view at window position (0, 200) with a visible frame bottom of 1500 gets a
        // local bottom of 1300.
        windowRect.offset(-locationBuffer[0], -locationBuffer[1]);
        RectF windowRectF = this.windowRectF;
        windowRectF.set(windowRect);
        return windowRectF;
    }

    public void setFile(ImfDataFile imfDataFile) {
        // A null file is logged and ignored, leaving the previous file, document and history in
        // place.
        if (imfDataFile == null) {
            AppLog.logWarning("Setting null file to editor.");
            return;
        }

        this.dataFile = imfDataFile;
        // loadData runs before imfFile is read, since the document comes from the loaded ImfFile.
        imfDataFile.loadData();

        // Load ImfFile.
        this.file = imfDataFile.imfFile;
        document = this.file.rootObject;
        // Forces scrollPages to recount pages for the new document.
        cachedPageCount = -1;

        // Set actionCount for automatic backup.
        this.actionCount = this.file.meta.actionCounter.value;

        // Restore the stored page, defaulting to page 0.
        pageIndex = -1;
        // pageIndex is -1 at this point. With no pages setPage is skipped and currentPage keeps
        // whatever it held; a stored index outside the range, such as 7 in a 5-page document,
        // opens page 0.
        if (document.getPageCount() > 0) {
            int current = AppProperties.getCurrentPageIndex(file);
            if (current < 0 || current >= document.getPageCount()) current = 0;
            setPage(current);
        }

        // Initialize touch tracker.
        touchState = new TouchTracker(!(Boolean) TouchTracker.S_PEN_MODE_KEY.get());

        // Reset undo history.
        UndoAction[] slots = history.actions;
        // The tracker set just above is only created here, so touch handling depends on setFile
        // having run. History is emptied by clearing every slot and putting position, start and
        // end on the same last slot.
        Arrays.fill(slots, null);
        int lastSlot = slots.length - 1;
        history.position = lastSlot;
        history.start = lastSlot;
        history.end = lastSlot;

        // Undo and redo are pushed as false directly rather than through syncOverlays.
        for (EditorSelectionListener overlay : overlays) {
            overlay.onEditingChanged(false); // Reset undo & redo buttons.
            overlay.onScrollStateChanged(false);
        }

        // Setup page layout.
        updatePageLayout();

        invalidate();
    }

    /**
     * Opens the specified page in the editor.
     *
     * @param page the page to open.
     */
    public void setPage(Page page) {
        // Looks the page up by its uid in the file's root object; an unknown page is logged and
        // nothing changes.
        int index = file.rootObject.getPageIndex(page.uid.value);
        if (!file.rootObject.isValidIndex(index)) {
            AppLog.logError("Could not find index of page.");
            return;
        }

        setPage(index);
    }

    /**
     * Opens the specified page index in the editor.
     *
     * @param nextIndex the page index to open.
     */
    public void setPage(int nextIndex) {
        // Needs setFile to have set the document; an out-of-range index is logged and leaves the
        // current page unchanged.
        if (document == null) {
            AppLog.logError("Document not set, page cannot be opened.");
            return;
        }
        int pageCount = document.getPageCount();
        if (nextIndex < 0 || nextIndex >= pageCount) {
            AppLog.logError("Page index not valid.");
            return;
        }

        // The three pages around the old index are unloaded before the new window is fetched.
        document.unloadPage(pageIndex - 1);
        document.unloadPage(pageIndex);
        document.unloadPage(pageIndex + 1);

        int oldIndex = pageIndex;
        pageIndex = nextIndex;
        Page oldPage = currentPage;
        currentPage = document.getPage(nextIndex);
        // At the first or last page the missing neighbour is null, which updatePageLayout then
        // binds to that view.
        previousPage = (pageIndex - 1 >= 0) ? document.getPage(pageIndex - 1) : null;
        nextPage = (pageIndex + 1 < pageCount) ? document.getPage(pageIndex + 1) : null;

        // onPageChanged clears the selection and notifies overlays and the tool before the views
        // are repositioned.
        onPageChanged(oldIndex, pageIndex, oldPage, currentPage);

        updatePageLayout();
    }

    public final void avoidKeyboard(View v) {
        // Get view bottom position relative to top of window.
        final int[] viewLocation = locationBuffer;
        // Uses the shared locationBuffer, so the top is read straight away before anything else
        // fills it.
        v.getLocationInWindow(viewLocation);
        float elementTop = viewLocation[1];
        float elementHeight = v.getHeight();
        float yScale = 1f;

        // Traverse view hierarchy to find y scale.
        while (v != null) {
            // Multiplies the scaleY of v and every ancestor view so the height reflects how large
            // v is drawn on screen.
            yScale *= v.getScaleY();
            ViewParent parent = v.getParent();
            v = (parent instanceof View) ? (View) parent : null;
        }

        // Compute distance of view bottom from screen bottom, scaled by root view.
        final Rect rect = new Rect();
        getRootView().getWindowVisibleDisplayFrame(rect);

        // Example: top 1000, height 200, combined scale 1 and visible frame bottom 1100 give
        // deltaY 100, so the current page view's pov is offset by -100 in y and applied; a view
        // ending above the frame bottom leaves the pov alone.
        float deltaY = elementTop + (elementHeight * yScale) - rect.bottom;
        if (deltaY > 0) {
            // Push scroller down.
            RectF scroller = pageView.pov;
            scroller.offset(0, -deltaY);
            pageView.setBounds(scroller);
        }
    }

    public final void updatePageLayout() {
        // Does nothing until the view has a size; onLayout calls it again when the layout changes,
        // so setFile and setPage before the first layout still end up positioned.
        if (getWidth() <= 0 || getHeight() <= 0) return;

        // Position pov.
        pageView.bindPage(currentPage);

        // Position next and previous screens beside pov.
        boolean pxOffset = scrollAxis == ScrollAxis.HORIZONTAL;
        boolean pyOffset = scrollAxis == ScrollAxis.VERTICAL;
        // The previous view is placed with the negated unit pair relative to pageView and the next
        // view with the pair itself: (-1, 0) and (1, 0) when horizontal, (0, -1) and (0, 1) when
        // vertical.
        float nxOffset = pxOffset ? 1 : 0;
        float nyOffset = pyOffset ? 1 : 0;

        // Position previous page.
        previousPageView.bindPage(previousPage);
        previousPageView.positionObjectView(pageView, -nxOffset, -nyOffset);

        // Position next page.
        nextPageView.bindPage(nextPage);
        nextPageView.positionObjectView(pageView, nxOffset, nyOffset);

        // Render screens.
        invalidate();
    }

    public final void syncOverlays() {
        // canUndo drives onEditingChanged and canRedo drives onScrollStateChanged for every
        // overlay.
        boolean editable = history.canUndo();
        for (EditorSelectionListener overlay : overlays) {
            overlay.onEditingChanged(editable);
        }
        boolean forwardable = history.canRedo();
        for (EditorSelectionListener overlay : overlays) {
            overlay.onScrollStateChanged(forwardable);
        }
    }

    public final void saveState() {
        // Persists the page index and backup counter that setFile reads back, processes file tasks
        // and tells the tool to stop; with no file only the tool is stopped.
        if (file != null) {
            AppProperties.setCurrentPageIndex(file, pageIndex);
            file.meta.actionCounter.setValue(actionCount);
            file.processTasks();
        }
        if (tool != null) tool.onStop();
    }

    /***** EDITOR *****/

    public final void refreshObjectViews() {
        PageView initialView = pageView;
        // Refreshes every object view of the current page view, then asks its first child, cast to
        // TiledPageView, to update its segments when present.
        int viewId = initialView.getObjectViewNum();
        for (int j = 0; j < viewId; j++) {
            initialView.getObjectViewAt(j).refresh();
        }

        TiledPageView pageView = (TiledPageView) initialView.getChildAt(0);
        if (pageView != null) {
            pageView.updateSegments();
        }
    }

    public final void refreshPages() {
        // Redraws this view, where the selection box is drawn, and the current page view.
        invalidate();
        pageView.invalidate();
    }

    public final void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage) {
        // The selection is cleared first since it belongs to the page being left.
        clearSelection();
        for (EditorSelectionListener overlay : overlays) {
            overlay.onPageRangeChanged(oldIndex, newIndex, oldPage, newPage);
        }
        // The tool is deactivated after the overlays hear of the change.
        if (tool != null) tool.onDeactivate();

        // Load pages around new centre.
        int prevIndex = newIndex;
        int nextIndex = newIndex;
        int pageCount = document.getPageCount();
        // Queues loading of up to two pages on each side: at index 0 of 5 pages it dispatches
        // pages 1 and 2; at index 3 it dispatches 2, 4 and 1 in that order, skipping 5 as out of
        // range.
        for (int i = 0; i < 2; i++) {
            if (--prevIndex >= 0) {
                TaskScheduler.dispatch(new PageScrollRunnable(this, document, prevIndex));
            }
            if (++nextIndex < pageCount) {
                TaskScheduler.dispatch(new PageScrollRunnable(this, document, nextIndex));
            }
        }

        AppLog.logInfo("Page changed");
    }

    /***** SELECTION *****/

    public final void selectObject(PageElement object, boolean preserve) {
        // preserve true skips the relayout and onSelectionChanged at the end, so a caller can add
        // several objects and notify once.
        if (object == null) return;
        HashSet<PageElement> selectedObjects = selection.selectedItems;
        // An object already selected only causes a redraw.
        if (!selectedObjects.contains(object)) {
            // The object's view must be a Page, and every selected object must share the page in
            // selectionItem, which the first selected object sets; breaking either rule is logged
            // and the object is not added.
            if (!(object.view instanceof Page)) {
                AppLog.logError("Selected object is not a child of a page.");
            } else {
                Page page = (Page) object.view;
                if (selection.selectionItem == null) selection.selectionItem = page;
                if (page != selection.selectionItem) {
                    AppLog.logError("Selected object page does not match page of existing objects.");
                } else {
                    ArrayList<Bounds> oldBounds = selection.oldBounds;
                    // Snapshots left in oldBounds and objects by an earlier handle gesture are
                    // dropped, since onDown rebuilds them for the next one.
                    if (!oldBounds.isEmpty()) {
                        oldBounds.clear();
                        selection.objects.clear();
                    }

                    // Check if object transform is aligned with selection.
                    if (selectedObjects.isEmpty()) {
                        selection.angleAligned = true;
                    } else if (selection.angleAligned) {
                        float objectRotation = object.transform.transform.normalizeRotation();
                        float selectionRotation = selection.bounds.normalizeRotation();
                        // Handles are drawn only while each object's rotation matches the
                        // selection's modulo a quarter turn within 0.001 radians: 0.2 and 0.2 +
                        // π/2 stay aligned, 0.2 and 0.5 clear angleAligned. The first object
                        // always sets it true.
                        if (!(Math.abs((float) (objectRotation % (Math.PI / 2)) - (float) (selectionRotation % (Math.PI / 2))) < 0.001f)) {
                            selection.angleAligned = false;
                        }
                    }

                    // Add to selection.
                    selectedObjects.add(object);
                    // Bounds are recomputed after the object joins the set, then the object is
                    // told it is selected.
                    selection.updateBounds();
                    object.onSelected(selection);
                }
            }
        }

        invalidate();
        pageView.invalidate();
        if (!preserve) {
            refreshViewManager();
            selection.onSelectionChanged();
        }
    }

    public final boolean isSelected(PageElement object) {
        return selection.selectedItems.contains(object);
    }

    public final void addToSelection(PageElement element) {
        if (element == null) return;
        // Passes the element to selection.removeItem, then redraws and schedules a relayout; null
        // is ignored.
        selection.removeItem(element);
        invalidate();
        pageView.invalidate();
        refreshViewManager();
    }

    public final void clearSelection() {
        // With nothing selected this returns at once without redrawing.
        if (selection.selectedItems.isEmpty()) return;
        selection.clear();
        invalidate();
        pageView.invalidate();
        if (pageView != null) {
            // After clearing, the layer manager splits its views and rebuilds its layers.
            LayerManager viewManager = pageView.getViewManager();
            if (viewManager != null) {
                viewManager.splitViews();
                viewManager.rebuildLayers(true);
            }
        }
    }

    public final void refreshViewManager() {
        if (pageView != null) {
            LayerManager viewManager = pageView.getViewManager();
            if (viewManager != null) {
                // Only schedules a relayout; it does not redraw.
                viewManager.scheduleRelayout();
            }
        }
    }

    /***** INTERNAL *****/

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While true, touches never reach child views and come to onTouchEvent here instead.
        return touchIntercepted;
    }

    public void setTouchEventIntercepted(boolean intercepted) {
        touchIntercepted = intercepted;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are repositioned only when the bounds changed.
        if (changed) updatePageLayout();
    }

    @Override
    public final void dispatchDraw(Canvas c) { // Render UI onto canvas.
        // Children draw first, so the selection box and tool overlay appear above the pages.
        super.dispatchDraw(c);

        PageView child = pageView;
        ObjectSelection data = selection;
        // Drawn only when something is selected and the selection is visible.
        if (!data.selectedItems.isEmpty() && data.visible) {
            Paint paint = data.paint;
            paint.setColor(selectionColor);
            paint.setStrokeWidth(data.handleSize);
            paint.setStyle((Paint.Style.STROKE));
            RectF rect = ObjectSelection.TEMP_RECT_2;
            Bounds bounds = data.bounds;
            // The selection bounds are mapped from the current page view into this view's
            // coordinates and kept in the shared TEMP_RECT_2, which onDown later reads for hit
            // testing.
            rect.set(data.editorView.mapChildRect(child, bounds.rect));

            c.save();
            float initialDegrees = bounds.getRotationDegrees();
            // The canvas is rotated about the box centre, so the rectangle and handles are drawn
            // unrotated and appear turned by the selection's rotation.
            c.rotate(initialDegrees, rect.centerX(), rect.centerY());
            c.drawRect(rect, paint);
            // Handles appear only while angleAligned holds; onDown tests the same handle
            // rectangles at the same positions, so both must change together.
            if (data.angleAligned) {
                // Control points
                paint.setStyle((Paint.Style.FILL));
                c.drawRect(ObjectSelection.handleRect(rect.left, rect.top, data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.right, rect.top, data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.left, rect.bottom, data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.right, rect.bottom, data.rotateHandleSize), paint);

                // Mid points.
                float width = rect.right - rect.left;
                float height = rect.bottom - rect.top;
                c.drawRect(ObjectSelection.handleRect(rect.left + (width / 2), rect.top, data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.left, rect.top + (height / 2), data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.left + (width / 2), rect.bottom, data.rotateHandleSize), paint);
                c.drawRect(ObjectSelection.handleRect(rect.right, rect.top + (height / 2), data.rotateHandleSize), paint);

                // Rotate point.
                float x = (rect.right + rect.left) / 2;
                // The rotation handle sits rotateHandleOffset above the midpoint of the top edge,
                // joined to it by a line, with radius strokeWidthPx matching the hit radius in
                // onDown.
                float y = rect.top - data.rotateHandleOffset;
                c.drawLine(x, y, x, rect.top, paint);
                c.drawCircle(x, y, data.strokeWidthPx, paint);
            }
            c.restore();
        }

        // The tool draws last, above the selection.
        if (tool != null) tool.onDraw(c);
    }

    /***** GESTURES *****/

    @Override
    public final boolean onDown(MotionEvent e) {
        // Remembers the down point for the body-drag slop check.
        downX = e.getX();
        downY = e.getY();

        ObjectSelection data = selection;
        int offset = 0;

        // Handle hit testing runs only for an active stylus, when no handle gesture is in progress
        // and the touch is on a page; onTouchEvent fills touchState before calling this.
        if (touchState.isStylusActive() && activePointerId == -1 && touchState.page != null) {
            if (!data.selectedItems.isEmpty() && data.visible && touchState.touchedView != null) { // check if touch is in the resize outer_box of object
                Matrix matrix = ObjectSelection.TEMP_MATRIX;
                matrix.reset();
                float angle = data.bounds.getRotationDegrees();
                // TEMP_RECT_2 is read here without being filled; within this class only
                // dispatchDraw writes it, with the selection box mapped into view coordinates.
                RectF unrotated = ObjectSelection.TEMP_RECT_2;
                float centerX = unrotated.centerX();
                float centerY = unrotated.centerY();
                matrix.setRotate(angle, centerX, centerY);

                // mapRect yields the axis-aligned bounds of the rotated box; the negative inset
                // grows it by rotateHandleOffset plus strokeWidthPx on each side so the rotation
                // handle above the top falls inside this coarse test.
                RectF temp = ObjectSelection.TEMP_RECT;
                matrix.mapRect(temp, unrotated);
                float resizeAreaOffset = data.rotateHandleOffset;
                float fixedOffset = data.strokeWidthPx;
                float edgeInset = -(resizeAreaOffset + fixedOffset);
                temp.inset(edgeInset, edgeInset);
                if (temp.contains(touchState.x, touchState.y)) {
                    matrix.reset();
                    // The touch point is rotated back by the selection angle so handles can be
                    // tested against the unrotated box.
                    matrix.setRotate(-angle, centerX, centerY);

                    float[] point = ObjectSelection.TEMP_POINTS;
                    point[0] = touchState.x;
                    point[1] = touchState.y;
                    matrix.mapPoints(point);
                    float rotX = point[0];
                    float rotY = point[1];

                    // Test order settles overlaps: corners, then side midpoints, then the rotation
                    // handle, then the body, so a touch on a corner handle inside the box counts
                    // as a corner. Without angleAligned only the body can be hit.
                    if (data.angleAligned) {
                        if (ObjectSelection.handleRect(unrotated.left, unrotated.top, data.rotateHandleSize).contains(rotX, rotY)) {
                            offset = 2;
                        } else if (ObjectSelection.handleRect(unrotated.right, unrotated.top, data.rotateHandleSize).contains(rotX, rotY)) {
                            offset = 3;
                        } else if (ObjectSelection.handleRect(unrotated.left, unrotated.bottom, data.rotateHandleSize).contains(rotX, rotY)) {
                            offset = 4;
                        } else if (ObjectSelection.handleRect(unrotated.right, unrotated.bottom, data.rotateHandleSize).contains(rotX, rotY)) {
                            offset = 5;
                        } else {
                            float width = unrotated.right - unrotated.left;
                            float height = unrotated.bottom - unrotated.top;
                            if (ObjectSelection.handleRect(unrotated.left + (width / 2), unrotated.top, data.rotateHandleSize).contains(rotX, rotY)) {
                                offset = 7;
                            } else if (ObjectSelection.handleRect(unrotated.left, unrotated.top + (height / 2), data.rotateHandleSize).contains(rotX, rotY)) {
                                offset = 8;
                            } else if (ObjectSelection.handleRect(unrotated.left + (width / 2), unrotated.bottom, data.rotateHandleSize).contains(rotX, rotY)) {
                                offset = 9;
                            } else if (ObjectSelection.handleRect(unrotated.right, unrotated.top + (height / 2), data.rotateHandleSize).contains(rotX, rotY)) {
                                offset = 10;
                            } else {
                                float centreX = (unrotated.right + unrotated.left) / 2;
                                float centreY = unrotated.top - data.rotateHandleOffset;
                                // The rotation handle is hit when the touch lies within
                                // strokeWidthPx of its centre.
                                float dist = (float) CommonUtils.distance(rotX, rotY, centreX, centreY);
                                if (dist <= data.strokeWidthPx) {
                                    offset = 6;
                                } else if (unrotated.contains(rotX, rotY)) {
                                    offset = 1;
                                }
                            }
                        }
                    } else if (unrotated.contains(rotX, rotY)) {
                        offset = 1;
                    }
                }
            }
        }

        // A hit snapshots each selected object's transform and the object list, which
        // TransformAction later records as the undo state, and clears modified.
        if (offset != 0 && offset < 11) {
            data.modified = false;
            data.oldBounds.clear();
            data.objects.clear();

            for (PageElement object : data) {
                data.oldBounds.add(new Bounds(object.transform.transform));
                data.objects.add(object);
            }

            // From here this pointer owns the gesture until endInteraction or the rotation snap
            // clears it.
            resizeAction = offset;
            activePointerId = e.getPointerId(e.getActionIndex());
            touchMoved = false;
            // Handle hits other than the body consume the event without the tool seeing it; a body
            // hit falls through so the tool still gets onTouchBegin.
            if (offset > 1) return true;
        }

        // True if the tool accepts the touch or any handle was hit.
        if (tool != null) return tool.onTouchBegin(touchState) || offset != 0;
        return offset != 0;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // onTouchEvent gives ACTION_UP to the gesture detector before calling endInteraction, so
        // resizeAction and activePointerId are still set when a tap on the rotation handle arrives
        // here. Events 211 to 213 bypass the detector and never reach this snap.
        if (e.getPointerId(e.getActionIndex()) == activePointerId && resizeAction == 6) {
            // Snap the selection rotation to the nearest quarter turn.
            ObjectSelection data = selection;
            data.beginTransform();
            Bounds bounds = data.bounds;
            // A negative rotation is normalised first so the range checks below see a positive
            // angle.
            if (bounds.rotation < 0) bounds.rotation = bounds.normalizeRotation();

            float angle = bounds.rotation;
            float target;

            // Targets by range: below 1.3744469 goes to π/2, below 2.9452431 to π, below 4.5160394
            // to 3π/2, below 6.086836 to 2π, and anything larger to π/2. Example: 1.0 gives π/2
            // with dangle about 0.5708; 2.0 gives π.
            if (angle < 1.3744469f) {
                target = 1.5707964f;
            } else if (angle < 2.9452431f) {
                target = 3.1415927f;
            } else if (angle < 4.5160394f) {
                target = 4.712389f;
            } else if (angle < 6.086836f) {
                target = 6.2831855f;
            } else {
                target = 1.5707964f;
            }

            float dangle = target - angle;

            float cx = bounds.getCenterX(), cy = bounds.getCenterY();
            // The box and every object turn by the same dangle about the box centre, so their
            // relative positions are kept.
            bounds.rotate(dangle, cx, cy);
            for (PageElement object : data) {
                // Object bounds.
                RectTransformPrimitive transformedObject = object.transform;
                transformedObject.transform.rotate(dangle, cx, cy);
                transformedObject.markDirty();
                object.notifyChanged();

                // Object rotation.
                object.transform.transform.rotation = target;
                object.notifyChanged();
            }
            // Objects had their rotation set to target inside the loop and the box gets it too, so
            // the stored angles are the exact quarter-turn value rather than the result of rotate.
            bounds.rotation = target;

            // An undo entry is recorded only when data.modified is set; onDown cleared it when the
            // gesture began.
            if (data.modified) {
                recordAction(new TransformAction(this, currentPage, data.objects, data.oldBounds));
                refreshObjectViews();
                data.onSelectionChanged();
            }

            // Clearing the gesture here makes the following endInteraction see no active pointer
            // and pass the release to the tool's onTouchUp.
            resizeAction = 0;
            activePointerId = -1;
            refreshPages();
            return true;
        }
        // Without a handle tap the tool decides.
        return tool != null && tool.onSingleTap(touchState);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Confirmed taps are left unhandled; single taps are acted on in onSingleTapUp.
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float rawDx, float rawDy) {
        // During a handle gesture this only marks movement; the geometry changes come from
        // handleDrag, which onTouchEvent calls for ACTION_MOVE.
        if (e2.getPointerId(e2.getActionIndex()) == activePointerId && resizeAction != 0 && selection != null) {
            touchMoved = true;
            return false;
        } else {
            // The detector reports distance as old minus new position, so it is negated to give
            // tools the direction of movement.
            return tool != null && tool.onScroll(touchState, -rawDx, -rawDy);
        }
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        TouchTracker touchTracker = touchState;
        if (tool != null) tool.onLongPress(touchTracker);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any present tool consumes the fling.
        if (tool != null) {
            tool.onFling(touchState, velocityX, velocityY);
            return true;
        } else return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return tool != null && tool.onScaleBegin(touchState);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (tool != null) {
            tool.onScale(touchState, detector);
            return true;
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        if (tool != null) tool.onScaleEnd(detector);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The parent layout gets the event first and ends processing if it handles it.
        if (super.onTouchEvent(event)) return true;

        // Without a current page nothing is tracked but the stream is still claimed; this also
        // covers the time before setFile, when touchState does not exist yet.
        if (currentPage == null) return true;
        PageView page;

        float x = event.getX(event.getActionIndex());
        float y = event.getY(event.getActionIndex());
        // The action pointer's position picks a page view: the current one first, then previous,
        // then next, or none when it misses all three.
        if (pageView.pov.contains(x, y)) {
            page = pageView;
        } else if (previousPageView != null && previousPageView.pov.contains(x, y)) {
            page = previousPageView;
        } else if (nextPageView != null && nextPageView.pov.contains(x, y)) {
            page = nextPageView;
        } else {
            page = null;
        }

        /***** TOUCH TRACKER *****/

        TouchTracker touchTracker = touchState;

        // Update MotionEvent.
        touchTracker.event = event;
        // The masked action also decides isStylus just below: only 211, 212 and 213 count, the
        // same codes the gesture section sends straight to onDown, endInteraction and handleDrag.
        int eventAction = event.getActionMasked();

        // Update State.
        touchTracker.touchedView = page;
        touchTracker.pointerId = event.getPointerId(event.getActionIndex());
        // The tracker's x and y come from the first pointer, while the page hit test above and the
        // drag deltas below use the action pointer.
        touchTracker.x = event.getX();
        touchTracker.y = event.getY();
        touchTracker.size = event.getSize(event.getActionIndex());
        touchTracker.pressure = event.getPressure(event.getActionIndex());

        // Update isStylusPointer.
        touchTracker.isStylus = eventAction > 210 && eventAction < 214;

        if (page != null) {
            touchTracker.page = page.getPage();
            TransformParent layout = page.getTransformParent();
            // The touch is normalised by this view's size and scaled to the base size before
            // mapping into the page: x 540 in a 1080-wide view with a base width of 2000 gives
            // 1000 before mapToRoot.
            float nx = touchTracker.x / getWidth();
            float ny = touchTracker.y / getHeight();
            PointF p = new PointF(getBaseWidth() * nx, getBaseHeight() * ny);
            TransformChild.mapToRoot(layout, page, p);

            touchTracker.pageX = p.x;
            touchTracker.pageY = p.y;
            // lastPageView lets a touch that slides off every page still map through the last page
            // touched.
            touchTracker.lastPageView = page;
        } else {
            touchTracker.page = null;
            PageView pageView = touchTracker.lastPageView;
            if (pageView != null) {
                TransformParent layout = pageView.getTransformParent();
                float nx = touchTracker.x / getWidth();
                float ny = touchTracker.y / getHeight();
                PointF p1 = new PointF(getBaseWidth() * nx, getBaseHeight() * ny);
                TransformChild.mapToRoot(layout, pageView, p1);

                touchTracker.pageX = p1.x;
                touchTracker.pageY = p1.y;
            } else {
                // With no page ever touched, the page coordinates are -1.
                touchTracker.pageX = -1f;
                touchTracker.pageY = -1f;
            }
        }

        // Update pointer.
        touchTracker.pointer = null;

        // Down events claim the first free slot (id -1), seeding both sizes alike so the first
        // comparison sees no change, then adding historical sizes and the position; if no slot is
        // free, pointer stays null.
        if (CommonUtils.containsEqual(eventAction, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, 211)) { // Stylus/pointer down.
            for (TouchTracker.TouchPointer pointer : touchTracker.pointers) {
                if (pointer.id != -1) continue;

                // Update ID and size.
                pointer.id = touchTracker.pointerId;
                MotionEvent motionEvent = touchTracker.event;
                pointer.lastSize = pointer.size = touchTracker.size; // Set same size to compare with next size.
                motionEvent.getToolMajor();
                motionEvent.getToolMinor();

                // Update size history.
                for (int i = 0, historySize = motionEvent.getHistorySize(); i < historySize; i++) {
                    float nextSize = motionEvent.getHistoricalSize(i);
                    motionEvent.getHistoricalToolMajor(i);
                    motionEvent.getHistoricalToolMinor(i);
                    pointer.addSize(nextSize);
                }

                // Update position.
                int index = motionEvent.getActionIndex();
                pointer.x = motionEvent.getX(index);
                pointer.y = motionEvent.getY(index);

                // Set pressure.
                pointer.updatePressure(touchTracker);

                // Return pointer received.
                touchTracker.pointer = pointer;
                break;
            }
            // stateChanged is set on every down, even when no slot was claimed.
            touchTracker.stateChanged = true;

        } else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) { // Stylus/pointer up.
            // An up or cancel ends the whole gesture, so every slot is freed, not just one.
            for (TouchTracker.TouchPointer pointer : touchTracker.pointers) {
                pointer.id = -1;
                pointer.type = TouchType.NONE;
                pointer.size = -1f;
                pointer.lastSize = -1f;
                pointer.x = -1f;
                pointer.y = -1f;
            }
            touchTracker.stateChanged = true;

        } else { // All other events should have pointer/stylus already registered.
            // Other events update only the slot whose id matches the event's pointer; an
            // unregistered pointer leaves pointer null.
            for (TouchTracker.TouchPointer pointer : touchTracker.pointers) {

                // Find pointer with matching ID.
                if (pointer.id != touchTracker.pointerId) continue;

                MotionEvent motionEvent = touchTracker.event;

                // Update size history.
                for (int i = 0, historySize = motionEvent.getHistorySize(); i < historySize; i++) {
                    float nextSize = motionEvent.getHistoricalSize(i);
                    motionEvent.getHistoricalToolMajor(i);
                    motionEvent.getHistoricalToolMinor(i);
                    pointer.addSize(nextSize);
                }
                float lastSize = touchTracker.size;
                motionEvent.getToolMajor();
                motionEvent.getToolMinor();
                // The current size is added after the historical ones so the size history stays in
                // time order.
                pointer.addSize(lastSize);

                // Update position.
                int index = motionEvent.getActionIndex();
                pointer.x = motionEvent.getX(index);
                pointer.y = motionEvent.getY(index);

                // Set pressure.
                pointer.updatePressure(touchTracker);

                // Return pointer received.
                touchTracker.pointer = pointer;

                // Unregister pointer.
                if (eventAction == MotionEvent.ACTION_POINTER_UP) {
                    // A non-final pointer lifting frees only its own slot, after its last position
                    // and pressure have been stored.
                    pointer.id = -1;
                    pointer.type = TouchType.NONE;
                    pointer.size = -1f;
                    pointer.lastSize = -1f;
                    pointer.x = -1f;
                    pointer.y = -1f;
                    touchTracker.stateChanged = true;
                }
                break;
            }
        }

        /***** GESTURE DETECTION *****/
        eventAction = event.getActionMasked();
        // Events 211 to 213 go straight to onDown, endInteraction and handleDrag and skip both
        // detectors, so taps, flings, long presses and scaling come only from other events.
        if (CommonUtils.containsEqual(eventAction, 211, 212, 213)) { // Stylus interactions.
            switch (eventAction) {
                case 211 -> onDown(event);
                case 212 -> endInteraction(event);
                case 213 -> handleDrag(event, x - lastX, y - lastY);
            }
        } else { // View interactions.
            // Detect gestures
            gestureDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);

            // Detect custom gestures
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN -> {
                    /* Handled in onDown */
                }
                // ACTION_MOVE and ACTION_UP reach handleDrag and endInteraction after the
                // detectors have seen the event.
                case MotionEvent.ACTION_MOVE -> handleDrag(event, x - lastX, y - lastY);
                case MotionEvent.ACTION_UP -> endInteraction(event);
                case MotionEvent.ACTION_POINTER_UP -> {
                    if (tool != null) tool.onPointerUp(touchState);
                }
                case MotionEvent.ACTION_POINTER_DOWN -> {
                    if (tool != null) tool.onPointerDown(touchState);
                }
                case MotionEvent.ACTION_CANCEL -> {
                    if (tool != null) tool.onPause();
                }
            }
        }

        // The action pointer's position is kept for the next event's delta: 100 then 112 gives a
        // drag of 12.
        lastX = x;
        lastY = y;
        return true;
    }

    public final void handleDrag(MotionEvent event, float deltaX, float deltaY) {
        // Handle gestures use only events from the pointer that started them; everything else goes
        // to the tool's onTouchMove.
        if (event.getPointerId(event.getActionIndex()) == activePointerId && resizeAction != 0) {
            ObjectSelection data = selection;
            if (data != null) {
                // Once the stylus is no longer active the gesture is dropped without recording
                // anything, and the event falls through to the tool.
                if (!touchState.isStylusActive()) {
                    // Reset state when the stylus is no longer active.
                    resizeAction = 0;
                    activePointerId = -1;
                } else {
                    float cx = touchState.pageX;
                    float cy = touchState.pageY;
                    // Deltas are divided by the page view's scale to turn screen pixels into page
                    // units: 12 pixels at scale 2 move objects by 6. The last page touched is used
                    // when the pointer is off every page.
                    deltaX /= (touchState.touchedView != null ? touchState.touchedView : touchState.lastPageView).getTransformScaleX();
                    deltaY /= (touchState.touchedView != null ? touchState.touchedView : touchState.lastPageView).getTransformScaleY();

                    switch (resizeAction) {
                        case 1: { // Drag entire object.
                            // The body does not move until the pointer has travelled touchSlop
                            // from the down point, so a tap on the box does not nudge it.
                            if (touchMoved) data.moveItems(deltaX, deltaY);
                            else if (CommonUtils.distance(downX, downY, event.getX(), event.getY()) >= touchSlop)
                                touchMoved = true;
                            break;
                        }
                        case 2: { // Top-Left Corner
                            Bounds bounds = data.bounds;
                            RectF bnds = bounds.rect;
                            float left = bnds.left;
                            float top = bnds.top;
                            PointF brCorner = new PointF();
                            // The top-left case rotates the bottom-right corner about the box
                            // centre itself; the other corners take their opposite corner from
                            // Bounds getters. Each passes the dragged corner and the anchored
                            // opposite corner to scaleUniform with the pointer's page position.
                            CommonUtils.rotatePoint(brCorner, bounds.rotation, bnds.right, bnds.bottom, bnds.centerX(), bnds.centerY());
                            data.scaleUniform(cx, cy, left, top, brCorner, bnds.right, bnds.bottom);
                            break;
                        }
                        case 3: { // Top-Right Corner
                            RectF bnds = data.bounds.rect;
                            float left = bnds.right;
                            float top = bnds.top;
                            PointF brCorner = data.bounds.getBottomLeft();
                            data.scaleUniform(cx, cy, left, top, brCorner, bnds.left, bnds.bottom);
                            break;
                        }
                        case 4: { // Bottom-Left Corner
                            RectF bnds = data.bounds.rect;
                            float left = bnds.left;
                            float top = bnds.bottom;
                            PointF brCorner = data.bounds.getTopRight();
                            data.scaleUniform(cx, cy, left, top, brCorner, bnds.right, bnds.top);
                            break;
                        }
                        case 5: { // Bottom-Right Corner
                            RectF bnds = data.bounds.rect;
                            float left = bnds.right;
                            float top = bnds.bottom;
                            PointF brCorner = data.bounds.getTopLeft();
                            data.scaleUniform(cx, cy, left, top, brCorner, bnds.left, bnds.top);
                            break;
                        }
                        case 6: { // Rotation handle.
                            data.beginTransform();
                            float cX = data.bounds.getCenterX(), cY = data.bounds.getCenterY();
                            // atan2 of the pointer around the centre plus π/2 is the angle at
                            // which the handle above the top edge would sit under the pointer;
                            // subtracting the current rotation gives the step. A pointer straight
                            // above the centre gives 0, straight to the right gives π/2.
                            float newAngle = (float) (Math.atan2(cy - cY, cx - cX) + (Math.PI / 2)) - data.bounds.rotation;
                            data.bounds.rotate(newAngle, cX, cY);
                            for (PageElement object : data) {
                                // Object bounds.
                                RectTransformPrimitive transformedObject = object.transform;
                                transformedObject.transform.rotate(newAngle, cX, cY);
                                transformedObject.markDirty();
                                object.notifyChanged();
                            }
                            break;
                        }

                        case 7: // Top Side
                            RectF bnds = data.bounds.rect;
                            float left = bnds.left;
                            float top = bnds.top;
                            PointF brCorner = data.bounds.getBottomLeft();
                            // Side cases call scaleAroundPoint with a corner on the dragged edge,
                            // an anchor on the opposite edge and false as the last argument.
                            data.scaleAroundPoint(cx, cy, left, top, brCorner, bnds.left, bnds.bottom, false);
                            break;
                        case 8: { // Left Side
                            RectF bnds1 = data.bounds.rect;
                            float left1 = bnds1.left;
                            float top1 = bnds1.top;
                            PointF brCorner1 = data.bounds.getTopRight();
                            data.scaleAroundPoint(cx, cy, left1, top1, brCorner1, bnds1.right, bnds1.top, false);
                            break;
                        }
                        case 9: { // Bottom Side
                            RectF bnds1 = data.bounds.rect;
                            float left1 = bnds1.left;
                            float top1 = bnds1.bottom;
                            PointF brCorner1 = data.bounds.getTopLeft();
                            data.scaleAroundPoint(cx, cy, left1, top1, brCorner1, bnds1.left, bnds1.top, false);
                            break;
                        }
                        case 10: { // Right Side
                            RectF bnds1 = data.bounds.rect;
                            float left1 = bnds1.right;
                            float top1 = bnds1.top;
                            PointF brCorner1 = data.bounds.getTopLeft();
                            data.scaleAroundPoint(cx, cy, left1, top1, brCorner1, bnds1.left, bnds1.top, false);
                            break;
                        }
                        default: { // Error
                            AppLog.logError("Unrecognised interaction marker.");
                        }
                    }
                    refreshPages();
                    // Only pass the move on to the tool while objects are not yet being dragged.
                    if (resizeAction != 1 || data.modified) return;
                }
            }
        }
        if (tool != null) tool.onTouchMove(touchState);
    }

    public final void endInteraction(MotionEvent event) {
        if (event.getPointerId(event.getActionIndex()) == activePointerId && resizeAction != 0) {
            // The handle state is cleared before the modified check, so a gesture that changed
            // nothing is simply passed on to the tool's onTouchUp.
            activePointerId = -1;
            resizeAction = 0;

            ObjectSelection data = selection;
            // A finished handle gesture that changed something stops the drag scroller, pauses the
            // tool and records one undo entry from the onDown snapshots. It returns before the
            // tool's onTouchUp, so the tool never sees the end of that gesture.
            if (data.modified) {
                data.dragScroller.stop();
                tool.onPause();
                recordAction(new TransformAction(this, currentPage, data.objects, data.oldBounds));
                refreshObjectViews();
                // The transform toolbar, hidden while dragging, comes back beside the moved box.
                data.onSelectionChanged();
                return;
            }
        }
        if (tool != null) tool.onTouchUp(touchState);
    }

    public void setIsLongPressEnabled(boolean isLongPressEnabled) {
        gestureDetector.setIsLongpressEnabled(isLongPressEnabled);
    }

    @Override
    public final boolean onDragEvent(DragEvent event) {
        // Only accept image files for now.
        if (event.getAction() == DragEvent.ACTION_DROP && event.getClipData().getItemCount() > 0) {
            Uri uri = event.getClipData().getItemAt(0).getUri();
            if (uri != null) {
                String format = core.getContentResolver().getType(uri);
                // The MIME type from the content resolver must start with image; other drops are
                // ignored.
                if (format != null && format.startsWith("image")) {
                    SelectTool tool = imageTool;
                    // Dropping an image switches to the image tool, which then receives the URI.
                    setTool(tool);

                    // Access to the dropped URI is requested from the activity; with it the URI is
                    // wrapped with a DispatchConsumer, without it the URI is tried bare and any
                    // exception is shown to the user.
                    DragAndDropPermissions permissions = core.requestDragAndDropPermissions(event);

                    if (permissions != null) {
                        ManualSession callback = new ManualSession<>(uri, new DispatchConsumer(permissions, 0));
                        if ((Uri) callback.item != null) {
                            PlaceImageCallback placeImage = new PlaceImageCallback(tool, callback);
                            // Placement waits on the storage read permission request, with
                            // PlaceImageCallback as the callback.
                            tool.activity.requestPermission(placeImage, "android.permission.READ_EXTERNAL_STORAGE");
                        }
                    } else {
                        try {
                            ManualSession callback = new ManualSession<>(uri, null);
                            if ((Uri) callback.item != null) {
                                PlaceImageCallback placeImage = new PlaceImageCallback(tool, callback);
                                tool.activity.requestPermission(placeImage, "android.permission.READ_EXTERNAL_STORAGE");
                            }
                        } catch (Exception e) {
                            AppLog.logWarning("Exception occurred when using unauthorized uri from drag and drop: " + e.getMessage());
                            CoreActivity.showMessage("Could not access file");
                        }
                    }
                }
            }
        }
        // Android keeps sending drag events to a view only if it returns true for
        // ACTION_DRAG_STARTED, which this always does.
        return true;
    }

    public final void cancelFling() {
        // Stops any fling animation in progress.
        scrollRunner.stop();
    }

    public final ScrollHandle createScrollHandle() {
        // Start scroll on first scroll event.
        ArrayList<ScrollHandle> scrollHandles = activeScrolls;
        // onScrollStart fires only when the first handle opens; later handles just join the list.
        if (scrollHandles.isEmpty()) {
            onScrollStart.call();
        }

        // Register a new scroll.
        ScrollHandle handle = new ScrollHandle();
        scrollHandles.add(handle);

        // Return a listener that the caller can update.
        return handle;
    }

    /**
     * Mutable object used to report and end of a scrolling action.
     * <p>
     * The {@code close()} method must be called by the user to indicate that a scroll has ended.
     * When all scrolls are closed, the editor's scroll-end callbacks are run.
     */
    public final class ScrollHandle implements AutoCloseable {
        /**
         * Once closed, scrollPages, panBy, settle and fling return immediately.
         */
        public boolean closed = false;

        public final void scrollPages(float dx, float dy) {
            // Scrolling is ignored while any busyPages key is present.
            if (closed || !busyPages.isEmpty()) return;
            PageView dstPageView;
            ScrollAxis scrollAxis = EditorView.this.scrollAxis;
            // The page count is fetched once per document and reused for the end clamps.
            if (cachedPageCount == -1) cachedPageCount = document.getPageCount();

            boolean h = scrollAxis == ScrollAxis.HORIZONTAL;
            boolean v = scrollAxis == ScrollAxis.VERTICAL;
            // Only the component along the scroll axis is kept.
            dx = h ? dx : 0;
            dy = v ? dy : 0;

            // Apply boundaries.
            if (pageIndex == 0) {
                // At the first page a positive delta is capped at the negated current offset: with
                // getXOffset() at -30, a dx of 50 becomes 30, while negative deltas pass
                // unchanged.
                dx = Math.min(-pageView.getXOffset(), dx);
                dy = Math.min(-pageView.getYOffset(), dy);
            }
            if (pageIndex >= cachedPageCount - 1) {
                // The last page caps negative deltas the same way; a one-page document gets both
                // caps.
                dx = Math.max(-pageView.getXOffset(), dx);
                dy = Math.max(-pageView.getYOffset(), dy);
            }

            // Offset each page.
            float minPanDistance = pageView.panBy(dx, dy);
            // Every bound view is panned by the same delta; whichever reports the smallest value
            // from panBy becomes the destination, and a neighbour winning means it has become the
            // page to centre.
            dstPageView = pageView;
            if (previousPageView.page != null && previousPageView.panBy(dx, dy) < minPanDistance) {
                dstPageView = previousPageView;
            }
            if (nextPageView.page != null && nextPageView.panBy(dx, dy) < minPanDistance) {
                dstPageView = nextPageView;
            }

            // Swap views if the scroll was large enough for a new page to become centered.
            if (dstPageView == previousPageView) {
                if (document == null) {
                    AppLog.logError("Document not set, page cannot be opened.");
                } else {
                    // Delete extra view.
                    document.unloadPage(pageIndex + 1);

                    // Reassign view pov's.
                    int pageCount = document.getPageCount();
                    // Going back from page 5: page 6 is unloaded, the view for 4 becomes current,
                    // the view for 5 becomes next, and the old next view is reused for page 3, or
                    // unbound at the start of the document.
                    int nextPageIndex = pageIndex - 1;
                    if (nextPageIndex >= 0 && nextPageIndex < pageCount) {
                        PageView borrowedView = nextPageView; // Reassign borrowed view.
                        nextPage = currentPage;
                        nextPageView = pageView;
                        // Each view changing role has its pov reset to its bounds and applied.
                        RectF lastPov = nextPageView.pov;
                        lastPov.set(nextPageView.bounds);
                        nextPageView.setBounds(lastPov);
                        currentPage = previousPage;
                        pageView = previousPageView;
                        lastPov = pageView.pov;
                        lastPov.set(pageView.bounds);
                        pageView.setBounds(lastPov);
                        previousPageView = borrowedView;

                        // Update borrowed view.
                        int oldPageIndex = nextPageIndex - 1;
                        if (oldPageIndex >= 0) {
                            previousPage = document.getPage(oldPageIndex);
                            previousPageView.bindPage(previousPage);
                            float xo = h ? 1 : 0;
                            float yo = v ? 1 : 0;
                            previousPageView.positionObjectView(pageView, -xo, -yo);
                        } else {
                            previousPage = null;
                            borrowedView.unbindPage();
                        }

                        // Update current page.
                        pageIndex = nextPageIndex;
                        // Listeners see the change from the old index to the new one, with the
                        // pages in that order.
                        onPageChanged(nextPageIndex + 1, nextPageIndex, nextPage, currentPage);
                    } else {
                        AppLog.logError("Page index not valid.");
                    }
                }

            } else if (dstPageView == nextPageView) {
                if (document == null) {
                    AppLog.logError("Document not set, page cannot be opened.");
                } else {
                    // Delete extra view.
                    document.unloadPage(pageIndex - 1);

                    // Reassign view pov's.
                    int pageCount = document.getPageCount();
                    int nextPageIndex = pageIndex + 1;
                    if (nextPageIndex >= 0 && nextPageIndex < pageCount) {
                        // Mirrors the backward case: going forward from 5 unloads 4, the view for
                        // 6 becomes current, the view for 5 becomes previous, and the old previous
                        // view is rebound to 7 or unbound past the last page.
                        PageView oldPreviousView = previousPageView;
                        previousPage = currentPage;
                        previousPageView = pageView;
                        RectF lastPov = previousPageView.pov;
                        lastPov.set(previousPageView.bounds);
                        previousPageView.setBounds(lastPov);
                        currentPage = nextPage;
                        pageView = nextPageView;
                        lastPov = pageView.pov;
                        lastPov.set(pageView.bounds);
                        pageView.setBounds(lastPov);
                        nextPageView = oldPreviousView;

                        // Update borrowed view.
                        int oldPageIndex = nextPageIndex + 1;
                        if (oldPageIndex < pageCount) {
                            nextPage = document.getPage(oldPageIndex);
                            nextPageView.bindPage(nextPage);
                            float xo = h ? 1 : 0;
                            float yo = v ? 1 : 0;
                            nextPageView.positionObjectView(pageView, xo, yo);
                        } else {
                            nextPage = null;
                            oldPreviousView.unbindPage();
                        }

                        // Update current page.
                        pageIndex = nextPageIndex;
                        onPageChanged(nextPageIndex - 1, nextPageIndex, previousPage, currentPage);
                    } else {
                        AppLog.logError("Page index not valid.");
                    }
                }
            }

            // Cache scroll info for auto dispatch.
            pendingDx += dx;
            // Accumulated deltas feed fling's prediction of where the user is heading.
            pendingDy += dy;

            // Re-render screens.
            invalidate();
        }

        /**
         * Pans the zoomed page within its bounds without changing page.
         */
        public final void panBy(float dx, float dy) {
            // Unlike scrollPages, this only moves the current view's pov and clamps it, never
            // changing page.
            if (closed || !busyPages.isEmpty()) return;
            PageView page = pageView;
            page.pov.offset(dx, dy);
            page.clampPov();
            EditorView.this.invalidate();
        }

        public final void zoomAround(float scaleFactor, float pivotX, float pivotY) {
            if (!busyPages.isEmpty()) return;
            PageView page = pageView;
            RectF pov = page.pov;
            // The pov width is capped at panThreshold: width 1000, threshold 1500 and factor 2
            // reduce the factor to 1.5.
            if (pov.width() * scaleFactor > page.panThreshold) {
                scaleFactor = page.panThreshold / pov.width();
            }
            // Scale the pov around the pivot.
            pov.left = pivotX - (pivotX - pov.left) * scaleFactor;
            // Each edge keeps its proportional distance to the pivot: left 0, right 1000, pivot
            // 500 and factor 0.5 give left 250 and right 750.
            pov.top = pivotY - (pivotY - pov.top) * scaleFactor;
            pov.right = pivotX - (pivotX - pov.right) * scaleFactor;
            pov.bottom = pivotY - (pivotY - pov.bottom) * scaleFactor;
            page.clampPov();
            EditorView.this.invalidate();
        }

        public final void settle() {
            if (closed) return;
            // Summed absolute offsets of at most one pixel count as settled and leave the handle
            // open.
            float duration = Math.abs(pageView.getXOffset()) + Math.abs(pageView.getYOffset());
            if (duration <= 1) {
                return; // Already settled.
            }
            // Only when no animation is running does settle start a fling with 1500 on both axes
            // and close this handle; otherwise nothing happens and the handle stays open.
            if (scrollRunner.scroller.isFinished()) {
                fling(1500, 1500);
                close();
            }
        }

        public final void fling(float velocityX, float velocityY) {
            if (closed) return;
            int pageTarget = EditorView.this.pageTarget;
            // Only axes with pending scroll count, each adding its pending distance plus a tenth
            // of its velocity. With density 2 the threshold is 300: pending -250 and velocity -800
            // give -330, moving the target one page on; -200 and -800 give -280 and keep it.
            float predictedMovement = 0f;
            if (pendingDx != 0f) {
                // Apply simple friction model.
                predictedMovement += pendingDx + (velocityX * 0.1f);
            }
            if (pendingDy != 0f) {
                predictedMovement += pendingDy + (velocityY * 0.1f);
            }

            float targetWidth = edgeThreshold;
            if (predictedMovement < -targetWidth) {
                pageTarget++;
            } else if (predictedMovement > targetWidth) {
                pageTarget--;
            }

            // Get the screen matching the snap target to scroll towards.
            PageView targetView = pageView; // Default.
            final int index = EditorView.this.pageIndex;
            // The adjusted target is compared with pageIndex plus or minus one to choose the
            // previous, next or current view; a target view with no page ends the fling.
            if (pageTarget <= (index - 1) && previousPageView != null) {
                targetView = previousPageView;
            } else if (pageTarget >= (index + 1) && nextPageView != null) {
                targetView = nextPageView;
            }

            if (targetView.getPage() == null) return;

            // Start from the target view's current bounds.
            RectF pov = targetView.bounds;
            // Motion starts at the target view's bounds origin and covers the negated offsets.
            final int startX = Math.round(pov.left);
            final int startY = Math.round(pov.top);

            // Remaining offset to settle the target view.
            float maxOffsetX = -targetView.getXOffset();
            float maxOffsetY = -targetView.getYOffset();
            float distanceX, distanceY;

            // Ensure a minimum speed proportional to the remaining distance.
            if (maxOffsetX > 0) {
                // Speed is at least the remaining distance times scrollSpeedFactor in the
                // direction of travel, and a velocity pointing the other way is replaced by that
                // minimum: 300 pixels to go with factor 3 and no velocity gives 900 per second.
                distanceX = Math.max(velocityX, Math.abs(maxOffsetX) * scrollSpeedFactor);
            } else {
                distanceX = Math.min(velocityX, Math.abs(maxOffsetX) * -scrollSpeedFactor);
            }
            if (maxOffsetY > 0) {
                distanceY = Math.max(velocityY, Math.abs(maxOffsetY) * scrollSpeedFactor);
            } else {
                distanceY = Math.min(velocityY, Math.abs(maxOffsetY) * -scrollSpeedFactor);
            }

            // Duration needed to cover the remaining offset.
            float durationSecondsX = distanceX != 0f ? Math.abs(maxOffsetX) / Math.abs(distanceX) : 0f;
            // Duration is distance over speed, the longer axis wins, and seconds are scaled by
            // 1500: 300 pixels at 900 per second gives about 0.333, passed as 500.
            float durationSecondsY = distanceY != 0f ? Math.abs(maxOffsetY) / Math.abs(distanceY) : 0f;
            float durationSeconds = Math.max(durationSecondsX, durationSecondsY);

            EditorScrollRunnable scroller = scrollRunner;
            scroller.scroller.startScroll(
                    startX,
                    startY,
                    Math.round(maxOffsetX),
                    Math.round(maxOffsetY),
                    Math.round(durationSeconds * 1500f)
            );
            scroller.pageView = targetView;
            EditorView host = scroller.view;
            // The runner opens its own scroll handle the first time, so onScrollEnd waits until
            // the animation's handle closes; the first frame is posted after frameDuration
            // milliseconds.
            if (scroller.listener == null) scroller.listener = host.createScrollHandle();
            host.postDelayed(scroller, host.getFrameDuration());
        }

        @Override
        public final void close() {
            closed = true;
            // Removing this handle and finding the list empty fires onScrollEnd; a handle closed
            // twice is no longer in the list, so the callback does not repeat.
            ArrayList<ScrollHandle> scrollListeners = activeScrolls;

            // If all scrolls complete, notify the scroll end listeners.
            if (scrollListeners.remove(this) && scrollListeners.isEmpty()) {
                onScrollEnd.call();
            }
        }
    }
}
