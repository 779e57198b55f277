/*
 * Eyedropper touch tool. On attach it marks the editor busy, clears the selection and renders the
 * editor into an ARGB_8888 snapshot. Each touch start or move samples that snapshot and publishes
 * changed colors to colorSubject observers. Detaching or deactivating fires completionCallback,
 * and deactivating first ends the gesture. The snapshot is taken once per attach, so edits made
 * while the tool is attached are not sampled.
 */
package editor.gesture;

import app.core.BitmapCanvas;

import android.graphics.Bitmap;

import com.lanlario.lanlario.editor.views.EditorView;

import app.editor.selection.TouchTracker;

import app.util.observers.CallbackList;
import app.util.observers.ObserverList;

public final class ColorPickerTool extends EditorTouchHandler {

  public BitmapCanvas bitmap;
  public final ObserverList<Integer> colorSubject = new ObserverList<>();
  public final CallbackList completionCallback = new CallbackList();
  /**
   * Starts null so the first sample is always published. It is not reset on attach, so a
   * reattached tool reports only colors that differ from the last one seen.
   */
  public Integer lastColor = null;

  public ColorPickerTool(EditorView editor) {
    super(editor);
  }

  @Override
  public final void onAttach() {
    super.onAttach();
    editor.busyPages.add("Color_Picker");
    editor.clearSelection();
    bitmap = BitmapCanvas.create(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
    editor.draw(bitmap);
  }

  @Override
  public final void onDeactivate() {
    finishGesture();
    completionCallback.call();
  }

  @Override
  public final void onDetach() {
    editor.busyPages.remove("Color_Picker");
    completionCallback.call();
  }

  @Override
  public final void onGestureStart(TouchTracker touch) {
    pickColorAt(touch.x, touch.y);
  }

  @Override
  public final void onGestureMove(TouchTracker touch) {
    pickColorAt(touch.x, touch.y);
  }

  // Samples the snapshot and notifies observers only when the color under the point changes.
  public final void pickColorAt(float x, float y) {
    // Requires onAttach to have created the snapshot. Coordinates are rounded before the upper
    // bound check: x = 99.6 on a 100-wide snapshot rounds to 100 and is skipped. Negative values
    // are rejected before rounding, so x = -0.3 is skipped too.
    if (x < 0 || Math.round(x) >= bitmap.getWidth())
      return;
    if (y < 0 || Math.round(y) >= bitmap.getHeight())
      return;

    int color = bitmap.bitmap.getPixel(Math.round(x), Math.round(y));
    // The null test must come first, because comparing with lastColor unboxes it.
    if (lastColor == null || color != lastColor) {
      lastColor = color;
      colorSubject.notifyObservers(lastColor);
    }
  }
}
