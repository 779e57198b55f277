/*
 * Receives a Character from a picker, ends any gesture in progress on the annotation layer, then
 * stores that character as the layer's mode.
 */
package app.editor.listeners;

import app.editor.tools.AnnotationLayer;

import java.util.function.Consumer;

public final class CharValueConsumer implements Consumer {
    public final AnnotationLayer editor;
    @Override
    public final void accept(Object value) {
        char mode = (Character) value;
        AnnotationLayer annotationTool = this.editor;
        // Finishing first lets a gesture already underway end before the mode changes.
        annotationTool.finishGesture();
        annotationTool.mode = mode;
    }

    public CharValueConsumer(AnnotationLayer editor) {
        this.editor = editor;
    }
}
