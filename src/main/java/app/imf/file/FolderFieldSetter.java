/*
 * Consumer whose action is chosen by the kind fixed at construction. Kind 0 treats the target as a
 * FontAndImageBookFile and copies its resourceManager into the SerializedObjectFile it receives;
 * any other kind treats the target as an AnnotationLayer and sets its stroke colour.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.editor.tools.AnnotationLayer;

public final class FolderFieldSetter implements Consumer {

    public final int kind;

    public final Object target;

    public FolderFieldSetter(Object target, int i) {
        kind = i;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object object) {
        switch(kind) {
            case 0 -> {
                final FontAndImageBookFile obj = (FontAndImageBookFile) target;
                final SerializedObjectFile resourceFile = (SerializedObjectFile) object;
                resourceFile.resourceManager = obj.resourceManager;
            }
            default -> {
                final AnnotationLayer folder = (AnnotationLayer) target;
                // The Integer is unboxed, so a null argument throws NullPointerException before
                // refreshEditor runs, and refreshEditor runs while the old strokeColor is still
                // set.
                final int strokeColor = (int) (Integer) object;
                folder.refreshEditor();
                folder.strokeColor = strokeColor;
            }
        }

    }
}
