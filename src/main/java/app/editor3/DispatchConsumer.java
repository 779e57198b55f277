/*
 * Wraps three actions as one Consumer, picked by the id fixed at construction and applied to the
 * stored target together with the accepted value.
 */
package app.editor3;

import android.net.Uri;
import android.view.DragAndDropPermissions;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import annotation.DrawAnnotation;

import app.document.PageElement;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    public final int id;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        int id2 = id;
        Object target2 = target;
        switch (id2) {
            // Id 0 ignores the accepted Uri and only releases the DragAndDropPermissions held as
            // target.
            case 0:
                Uri uri = (Uri) obj;

                ((DragAndDropPermissions) target2).release();
                break;
            // Id 1 tells the accepted listener that the annotation held as target has changed.
            case 1:
                DrawAnnotation annotation = (DrawAnnotation) target2;
                PageElement.Listener listener = (PageElement.Listener) obj;
                listener.onChildChanged(annotation);
                break;

            // Every other id unboxes the argument as a Float, so a null argument throws
            // NullPointerException; the letter spacing is set first and the text object is then
            // rebuilt.
            default:
                ImfTextObject imfTextObject = (ImfTextObject) target2;
                float value = (Float) obj;
                imfTextObject.letterSpacing.setValue(value);
                imfTextObject.rebuild();
                break;
        }
    }

    public DispatchConsumer(Object obj, int i2) {
        id = i2;
        target = obj;

    }
}
