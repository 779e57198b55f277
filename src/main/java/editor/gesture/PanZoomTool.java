/*
 * Default navigation tool. One-finger drags pan the view and pinches zoom around the focal point.
 * Taps go to the page under the finger. A drag that starts with the viewport at an edge of the
 * page bounds becomes page scrolling along the editor's scroll axis. A ScrollHandle is created on
 * scale or scroll and is settled and closed on touch up. onTouchBegin resets the per-gesture
 * flags, records which edges the viewport reaches and stops a running fling, while the editor's
 * focusedObject follows the element under a pressing finger.
 */
package editor.gesture;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.editor.views.utils.ScrollAxis;

import app.editor.selection.TouchTracker;

import app.document.Page;
import app.document.PageElement;

import app.editor3.PageView;

public final class PanZoomTool extends GestureTool {

  /**
   * Set on the first scroll of a gesture so focus is cleared only once. It is reset on touch begin
   * and on each extra pointer down.
   */
  public boolean scrolled;
  /**
   * True from scale begin to scale end; while it is set, scrolling always pans instead of paging.
   */
  public boolean scaling;
  /**
   * Latched once a drag becomes page scrolling and held until the next touch begin; it also gates
   * fling.
   */
  public boolean horizontalScrolling;
  public boolean verticalScrolling;
  public EditorView.ScrollHandle zoomHandler;
  /**
   * Snapshot taken in onTouchBegin of whether the viewport (pov) already reaches this side of the
   * page bounds.
   */
  public boolean atLeftEdge;
  public boolean atRightEdge;
  public boolean atTopEdge;
  public boolean atBottomEdge;

  public PanZoomTool(EditorView editor) {
    super(editor);
  }

  @Override
  public final void onAttach() {
    super.onAttach();
    this.editor.clearSelection();
  }

  @Override
  public final boolean onScaleBegin(TouchTracker touch) {
    // Reuses a handle that an earlier scroll in the same gesture left open.
    if (this.zoomHandler == null) {
      this.zoomHandler = this.editor.createScrollHandle();
    }

    this.editor.setTransitory(true);
    this.scaling = true;
    return true;
  }

  @Override
  public final void onTouchUp(TouchTracker touch) {
    EditorView view = this.editor;
    if (view.focusedObject != null) {
      view.focusedObject = null;
      view.refreshPages();
    }

    EditorView.ScrollHandle handle = this.zoomHandler;
    // settle runs before close. The field is then nulled, so the next gesture creates a new
    // handle.
    if (handle != null) {
      handle.settle();
      this.zoomHandler.close();
      this.zoomHandler = null;
    }
  }

  @Override
  public final void onScale(TouchTracker touch, ScaleGestureDetector detector) {
    this.scaling = true;
    EditorView.ScrollHandle handle = this.zoomHandler;
    if (handle != null) {
      // The detector's factor is the change since its previous event, applied around the focus
      // point in view coordinates.
      handle.zoomAround(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    }
  }

  @Override
  public final boolean onScroll(TouchTracker touch, float dx, float dy) {
    EditorView view = this.editor;
    if (!this.scrolled) {
      if (view.focusedObject != null) {
        view.focusedObject = null;
        view.refreshPages();
      }

      this.scrolled = true;
    }

    if (this.zoomHandler == null) {
      this.zoomHandler = view.createScrollHandle();
    }

    ScrollAxis axis = view.getScrollAxis();
    // Only the component on the editor's axis is passed to scrollPages; the other stays 0.
    float scrollY = 0.0F;
    float scrollX;
    // Pages are scrolled along the editor's axis once the viewport sits at an edge of the page bounds.
    if (axis == ScrollAxis.HORIZONTAL
        && (this.horizontalScrolling || this.atLeftEdge && dx > 0.0F || this.atRightEdge && dx < 0.0F)) {
      this.horizontalScrolling = true;
      scrollX = dx;
    } else {
      scrollX = 0.0F;
    }

    if (axis == ScrollAxis.VERTICAL
        && (this.verticalScrolling || this.atTopEdge && dy > 0.0F || this.atBottomEdge && dy < 0.0F)) {
      this.verticalScrolling = true;
      scrollY = dy;
    }

    // Pans when neither page-scroll latch is set, or whenever a pinch is in progress. Example: on
    // a horizontal axis with atLeftEdge set, dx = 12 latches horizontalScrolling and calls
    // scrollPages(12, 0). With atRightEdge false, dx = -12 alone would pan.
    if (!this.horizontalScrolling && !this.verticalScrolling || this.scaling) {
      this.zoomHandler.panBy(dx, dy);
    } else {
      this.zoomHandler.scrollPages(scrollX, scrollY);
    }

    return true;
  }

  @Override
  public final boolean onSingleTap(TouchTracker touch) {
    if (touch.page == null) {
      // Taps off any page are reported as unhandled.
      return false;
    } else {
      EditorView view = this.editor;
      if (view.focusedObject != null) {
        view.focusedObject = null;
        view.refreshPages();
      }

      // The page decides whether the tap is consumed.
      return touch.page.dispatchTap(view, touch.pageX, touch.pageY);
    }
  }

  @Override
  public final boolean onTouchBegin(TouchTracker touch) {
    EditorView view = this.editor;
    PageView pageView = view.pageView;
    RectF pov = pageView.pov;
    float left = pov.left;
    RectF bounds = pageView.bounds;
    // Edges are measured before clampPov runs below, so they describe the viewport as the previous
    // gesture left it.
    this.atLeftEdge = left >= bounds.left;
    this.atTopEdge = pov.top >= bounds.top;
    this.atRightEdge = pov.right <= bounds.right;
    this.atBottomEdge = pov.bottom <= bounds.bottom;
    // Stops any running fling so the new touch takes over, then points the page target back at the
    // current page with no pending offset.
    view.scrollRunner.scroller.forceFinished(true);
    view.pageTarget = view.pageIndex;
    view.pendingDx = 0.0F;
    view.pendingDy = 0.0F;
    view.cachedPageCount = -1;
    view.pageView.clampPov();
    view.pageView.updateScale();
    this.horizontalScrolling = false;
    this.verticalScrolling = false;
    Page page = touch.page;
    if (page != null) {
      PageElement hit = page.objectAt(touch.pageX, touch.pageY);
      // The pages are refreshed only when focus moves onto an element; moving focus to null does
      // not refresh them.
      if (view.focusedObject != hit) {
        view.focusedObject = hit;
        if (hit != null) {
          view.refreshPages();
        }
      }
    }

    this.scrolled = false;
    this.scaling = false;
    return true;
  }

  @Override
  public final void onFling(TouchTracker touch, float dx, float dy) {
    // Only a drag that became page scrolling gets momentum; a plain pan ends without a fling.
    if (this.horizontalScrolling || this.verticalScrolling) {
      this.zoomHandler.fling(dx, dy);
    }
  }

  @Override
  public final void onPointerDown(TouchTracker touch) {
    Page page = touch.page;
    if (page != null) {
      PageElement hit = page.objectAt(touch.pageX, touch.pageY);
      EditorView view = this.editor;
      if (view.focusedObject != hit) {
        view.focusedObject = hit;
        if (hit != null) {
          view.refreshPages();
        }
      }
    }

    // A new pointer restarts the first-scroll handling, so focus is cleared again on its next
    // scroll.
    this.scrolled = false;
  }

  @Override
  public final void onPointerUp(TouchTracker touch) {
    EditorView view = this.editor;
    if (view.focusedObject != null) {
      view.focusedObject = null;
      view.refreshPages();
    }
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector detector) {
    EditorView view = this.editor;
    // Ends the transitory state that onScaleBegin turned on.
    view.setTransitory(false);
    this.scaling = false;
    view.refreshObjectViews();
  }
}
