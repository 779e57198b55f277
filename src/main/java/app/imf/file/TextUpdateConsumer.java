/*
 * Applies one of four actions, chosen by kind, to each item. Kind 0 gives a TrashFile the
 * DataModel's resource cache. Kind 1 sets a draw annotation's color from an Integer item. Kind 2
 * sets a text object's line spacing from a Float item and rebuilds the object. Other kinds put a
 * PDF reader document into a pack's cache.
 */
package app.imf.file;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.function.Consumer;

import app.auth3.ResolvingCallback;
import annotation.DrawAnnotation;
import app.pdf.reader.PdfReaderDocument;
import app.resource.PackResource;

public final class TextUpdateConsumer
        implements Consumer {

    public final Object target;
    public final int kind;


    public TextUpdateConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object item) {
        Object target = this.target;

        switch (kind) {
            case 0:
                ((TrashFile) item).resourceManager = ((DataModel) target).resourceManager;
                return;
            case 1:
                ((DrawAnnotation) target).setColor((Integer) item);
                return;
            case 2:
                float spacing = (Float) item;
                ImfTextObject textObject = (ImfTextObject) target;
                textObject.lineSpacing.setValue(spacing);
                // rebuild() comes after setValue, so the object is rebuilt with the new spacing
                // rather than the old one.
                textObject.rebuild();
                return;
            default:
                PackResource pack = (PackResource) target;
                PdfReaderDocument list = (PdfReaderDocument) item;
                ResolvingCallback callback = new ResolvingCallback(pack);
                pack.cache.put(list, 1000, callback);
                return;
        }
    }
}
