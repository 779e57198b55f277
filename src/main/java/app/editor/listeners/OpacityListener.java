/*
 * Forwards a float from a progress callback to the annotation layer's angle field, ending any
 * gesture underway first.
 */
package app.editor.listeners;

import app.editor.tools.AnnotationLayer;
import app.util.callback.FloatCallback;

public final class OpacityListener implements FloatCallback {
    public final AnnotationLayer editor;
    @Override
    public final void onProgress(float value) {
        AnnotationLayer annotationTool = this.editor;
        annotationTool.finishGesture();
        annotationTool.angle = value;
    }

    public OpacityListener(AnnotationLayer editor) {
        this.editor = editor;
    }
}
