/*
 * Forwards a float from the stroke style view to the annotation layer's scale field, ending any
 * gesture underway first.
 */
package app.editor.listeners;

import app.editor.tools.AnnotationLayer;
import app.util.callback.FloatCallback;

public final class StrokeWidthListener implements FloatCallback {
    public final AnnotationLayer editor;
    @Override
    public final void onProgress(float value) {
        AnnotationLayer annotationTool = this.editor;
        annotationTool.finishGesture();
        annotationTool.scale = value;
    }

    public StrokeWidthListener(AnnotationLayer editor) {
        this.editor = editor;
    }
}
