/*
 * Eraser touch tool that removes page elements under the finger and gathers the removals into one
 * DeleteAction. A gesture locks onto the page it starts on. Each start or move calls eraseAt,
 * which takes off at most one matching element and keeps its former index in erasedObjects.
 * Lifting hands the list to the editor's recordAction, a cancel applies the action directly, and
 * both then clear the list. The radius arrives through onProgress and is scaled by the page view's
 * render density for hit tests, but is drawn unscaled.
 */
package editor.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;

import com.lanlario.lanlario.editor.views.EditorView;

import app.util.callback.FloatCallback;

import java.util.ArrayList;

import app.editor.selection.TouchTracker;

import app.document.Page;
import app.document.PageElement;

import app.editor.action.DeleteAction;

import app.core.AppLog;

import editor.filters.ElementFilter;

public final class EraserTool extends EditorTouchHandler implements FloatCallback {

  public static final Paint erasePaint = new Paint();

  static {
    erasePaint.setStyle(Paint.Style.STROKE);
    erasePaint.setStrokeWidth(1);
  }

  /**
   * Each pair holds the index the element had at removal and the element itself, in removal order.
   */
  public final ArrayList<Pair<Integer, PageElement>> erasedObjects = new ArrayList<>();
  public boolean erasing = false;
  public float eraserRadius = 30f;
  /**
   * When null, every element class can be erased; otherwise only classes the filter accepts.
   */
  public ElementFilter erasePredicate;
  public Page erasingLayer;
  public float touchX;
  public float touchY;

  public EraserTool(EditorView editor) {
    super(editor);
  }

  @Override
  public final void onGestureStart(TouchTracker touch) {
    erasingLayer = touch.page;
    eraseAt(touch);
  }

  @Override
  public final void onGestureMove(TouchTracker touch) {
    eraseAt(touch);
  }

  @Override
  public final void onGestureCancel() {
    if (erasingLayer == null)
      return;
    if (erasedObjects.isEmpty())
      return;
    erasing = false;
    editor.invalidate();
    // The objects are already off the page; applying the delete action puts it in the history.
    new DeleteAction(editor, erasingLayer, erasedObjects).apply();
    erasedObjects.clear();
  }

  @Override
  public final void onGestureLift() {
    erasing = false;
    editor.invalidate();
    if (erasedObjects.isEmpty())
      return;
    editor.recordAction(new DeleteAction(editor, erasingLayer, erasedObjects));
    erasedObjects.clear();
  }

  // Removes at most one element under the touch point per call.
  public final void eraseAt(TouchTracker touch) {
    // Moves onto another page, or touches off any page, are ignored, so one gesture never removes
    // elements from two layers.
    if ((touch.page != erasingLayer) || (touch.page == null))
      return;

    erasing = true;
    touchX = touch.x;
    touchY = touch.y;

    // Example: radius 30 at render density 2 gives a 60-unit brush, tested against the touch's
    // page coordinates.
    final float eraseBrushRadius = eraserRadius * touch.lastPageView.getRenderDensity();
    for (int i = 0; i < erasingLayer.getCount(); i++) {
      PageElement obj = erasingLayer.getObject(i);

      if (obj == null)
        continue;

      if (erasePredicate != null && !erasePredicate.accepts(obj.getClass()))
        continue;

      if (!obj.containsPoint(touch.pageX, touch.pageY, eraseBrushRadius))
        continue;

      // The index is read before removal so the pair stores the position the element came from. A
      // failed lookup or removal is logged and ends the scan without recording anything.
      int index = erasingLayer.indexOf(obj);
      if ((index == -1) || (!erasingLayer.removeObject(obj))) {
        AppLog.logError("Failed to erase object.");
        break;
      }

      erasedObjects.add(new Pair<>(index, obj));
      break;
    }

    editor.invalidate();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // Drawn in view coordinates with the raw radius and the shared 1-pixel stroke paint.
    if (erasing)
      canvas.drawCircle(touchX, touchY, eraserRadius, erasePaint);
  }

  @Override
  public final void onAttach() {
    super.onAttach();
    editor.clearSelection();
  }

  @Override
  public final void onProgress(float radius) {
    // The new radius takes effect on the next eraseAt and the next draw.
    eraserRadius = radius;
  }
}
