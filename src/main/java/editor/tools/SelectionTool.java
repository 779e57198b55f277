/*
 * Handles touch gestures that select page elements in the editor. A gesture runs onGestureStart,
 * then any number of onGestureScroll calls, then onGestureLift or onGestureCancel. A tap without
 * scrolling selects or deselects the element under the finger. Scrolling starts a ToolDrawer from
 * toolFactory that follows the finger and is finished on lift or cancel. The dragging flag marks a
 * step in progress, and each path ends by clearing it and refreshing the buttons, the selection
 * bounds and the pages.
 */
package editor.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.CommonUtils;
import app.document.PageElement;
import app.editor.listeners.MappingFunction;
import app.editor.listeners.SelectionToolbar;
import app.editor.selection.ObjectSelection;
import app.editor.selection.TouchTracker;
import app.prefs.BooleanPref;
import app.toolbar.DropdownToolbarGroup;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.drawers.ToolDrawer;
import editor.filters.ElementFilter;
import editor.gesture.EditorTouchHandler;

import java.security.SecureRandom;
import java.util.function.Function;

public final class SelectionTool extends EditorTouchHandler {

    /**
     * Builds the drawer used for a drag; it is called once per gesture, on the first scroll.
     */
    public Function<SelectionTool, ToolDrawer> toolFactory = new MappingFunction(1);

    /**
     * Non-null only between the first scroll of a gesture and its lift or cancel.
     */
    public ToolDrawer activeTool;

    /**
     * When false, a tap on an unselected element replaces the selection; when true, it adds to it.
     */
    public static final BooleanPref multiSelectOnTap = new BooleanPref("multi_select_on_tap", Boolean.FALSE);

    public boolean dragging;

    public float startX;

    public float startY;

    public PageElement hoveredItem;

    public ElementFilter toolFilter;

    /**
     * Shared by every SelectionTool; paste is enabled only when it is non-null and has entries.
     */
    public static ToolState clipboard;

    public SelectionControls toolbar;

    static {
        SecureRandom random = CommonUtils.random;
        Paint p = new Paint();
        p.setStrokeWidth(1.0F);
    }

    public SelectionTool(EditorView editor) {
        super(editor);
        this.dragging = false;
    }

    @Override
    public final void onDeactivate() {
        // Ends the gesture first, so a running drawer is done before the selection is cleared.
        this.finishGesture();
        this.resetSelection();
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        ToolDrawer tool = this.activeTool;
        if (tool != null) {
            tool.draw(canvas);
        }

    }

    @Override
    public final void onGestureCancel() {
        ToolDrawer activeTool = this.activeTool;
        if (activeTool != null) {
            // dragging stays true while the drawer finishes and is cleared a few lines below.
            this.dragging = true;
            activeTool.finish();
            this.activeTool = null;
        }

        this.updateButtons();
        this.dragging = false;
        this.editor.getSelection().updateBounds();
        this.editor.refreshPages();
    }

    @Override
    public final void onGestureStart(TouchTracker touch) {
        this.dragging = false;
        this.startX = touch.pageX;
        this.startY = touch.pageY;
        // Element under the start point, or null. onGestureLift uses it to decide what a tap
        // selects.
        this.hoveredItem = touch.page.objectAt(this.startX, this.startY);
    }

    @Override
    public final void onGestureScroll(TouchTracker touch) {
        this.dragging = true;
        // Only the first scroll sets up the drawer. It clears the selection, starts the drawer at
        // the gesture's start point rather than at the current touch, hides the transform toolbar
        // and drops any pending tap.
        if (this.activeTool == null) {
            this.resetSelection();
            this.activeTool = this.toolFactory.apply(this);
            this.activeTool.start(this.startX, this.startY);
            ObjectSelection selection = this.editor.getSelection();
            DropdownToolbarGroup transformHelper = selection.transformHelper;
            if (transformHelper != null) {
                transformHelper.hide();
            }
	        if (selection.pendingTap) {
		        selection.pendingTap = false;
	        }
        }

        this.activeTool.update(touch.pageX, touch.pageY);
    }

    @Override
    public final void onGestureLift() {
        EditorView editor = this.editor;
        // A lift counts as a tap only when no drawer was started and dragging was never set.
        if (this.activeTool == null && !this.dragging) {
	        PageElement hovered = this.hoveredItem;
	        if (hovered != null) {
	            // Tapping an already selected element calls addToSelection on it and leaves the
	            // rest of the selection as it is.
	            if (editor.isSelected(hovered)) {
	                editor.addToSelection(hovered);
	                this.updateButtons();
	            } else {
                    ElementFilter filter = this.toolFilter;
                    // A null filter accepts every element; otherwise an element of a rejected
                    // class clears the selection instead of being selected.
                    if (filter == null || filter.accepts(hovered.getClass())) {
                        // With the preference off, tapping A and then B leaves only B selected;
                        // with it on, both stay selected.
                        if (!(Boolean) multiSelectOnTap.get()) {
	                        this.resetSelection();
                        }
                        editor.selectObject(hovered, false);
                        this.updateButtons();
                        dragging = true;
                    } else {
                        this.resetSelection();
                    }
                }
            } else {
                // Tapping empty space clears the selection.
                this.resetSelection();
            }
        }
	    ToolDrawer activeTool = this.activeTool;
	    if (activeTool != null) {
            dragging = true;
            activeTool.finish();
            this.activeTool = null;
        }
	    // The view manager is refreshed only when something is selected.
	    if (editor.getSelection().selectedItems.size() > 0) {
            editor.refreshViewManager();
        }
        this.updateButtons();
        this.dragging = false;
        this.editor.getSelection().updateBounds();
        this.editor.refreshPages();
    }

    /**
     * Brackets an edit of several steps on the selection (for example grouping): the buttons and
     * the selection box are refreshed once, by the first endEdit.
     */
    public final void beginEdit() {
        this.dragging = true;
    }

    /**
     * Returns early when no edit is open, so a second endEdit does nothing.
     */
    public final void endEdit() {
        if (!this.dragging) return;
        this.dragging = false;
        this.updateButtons();
        this.editor.getSelection().updateBounds();
        this.editor.refreshPages();
    }

    public final void resetSelection() {
        this.editor.clearSelection();
        this.updateButtons();
    }

    public final void updateButtons() {
        SelectionControls controls = this.toolbar;
        // Does nothing until a toolbar is attached, and the attached controls are cast to
        // SelectionToolbar.
        if (controls != null) {
            SelectionToolbar bar = (SelectionToolbar) controls;
            // Front, back, delete and copy need at least one selected element; paste depends only
            // on the clipboard.
            boolean selected = !this.editor.getSelection().selectedItems.isEmpty();
            bar.bringFrontButton.setEnabled(selected);
            bar.sendBackButton.setEnabled(selected);
            bar.deleteButton.setEnabled(selected);
            bar.copyButton.setEnabled(selected);

            boolean enabled = (clipboard != null && !clipboard.entries.isEmpty());
            bar.pasteButton.setEnabled(enabled);
        }
    }

    @Override
    public final void onActivate() {
        super.onActivate();
        updateButtons();
    }

}
