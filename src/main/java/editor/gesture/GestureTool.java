/*
 * Abstract base for editor touch tools. It holds the EditorView the tool acts on and declares
 * callbacks for touch, scroll, fling, tap and scale events as abstract methods. Lifecycle,
 * drawing, long-press and reset hooks have empty defaults. onAttach caches the editor's current
 * file in file, so an override that skips super.onAttach leaves file unset.
 */
package editor.gesture;

import app.core.ActivityContext;

import android.graphics.Canvas;
import android.view.ScaleGestureDetector;

import com.lanlario.lanlario.editor.views.EditorView;

import app.editor.selection.TouchTracker;

import imf.file.ImfFile;

public abstract class GestureTool extends ActivityContext {

  public final EditorView editor;
  public ImfFile file;

  public GestureTool(EditorView editor) {
    // The base context is built from the editor's core object.
    super(editor.getCore());
    this.editor = editor;
    this.editor.getEditor();
  }

  // Absolute difference between two angles in radians, wrapped to at most PI.
  public static double angleDifference(double a, double b) {
    double r = b - a;
    while (r < -Math.PI)
      r += Math.PI * 2;
    while (r > Math.PI)
      r -= Math.PI * 2;
    return Math.abs(r);
  }

  public void onActivate() {
  }

  public void onDeactivate() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onLongPress(TouchTracker touch) {
  }

  public abstract boolean onTouchBegin(TouchTracker touch);

  public abstract boolean onScaleBegin(TouchTracker touch);

  public abstract void onPointerDown(TouchTracker touch);

  public abstract void onFling(TouchTracker touch, float dx, float dy);

  public abstract void onPointerUp(TouchTracker touch);

  public abstract boolean onScroll(TouchTracker touch, float dx, float dy);

  public abstract boolean onSingleTap(TouchTracker touch);

  public abstract void onTouchUp(TouchTracker touch);

  public abstract void onScale(TouchTracker touch, ScaleGestureDetector scale);

  public abstract void onScaleEnd(ScaleGestureDetector scale);

  public void onTouchMove(TouchTracker touch) { }

  public void onDraw(Canvas canvas) { }

  public void onReset() {
  }

  public void drawOverlay(Canvas view) {
  }

  public void onAttach() { this.file = this.editor.getFile(); }

  public void onDetach() {

  }
}
