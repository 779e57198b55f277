/*
 * Adapts one of two actions to a Consumer, chosen by the id given at construction and run on the
 * stored target. Id 0 hands the accepted RectF to a BoundComponentView's applyRect. Any other id
 * treats the value as an alignment for a text object.
 */
package app.editor3;

import android.graphics.RectF;

import com.lanlario.lanlario.editor.views.BoundComponentView;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import imf.primitive.CharPrimitive;

import java.util.function.Consumer;

public final class BoundConsumer implements Consumer {
    public final int id;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        int id2 = id;
        Object obj2 = target;
        switch (id2) {
            case 0:
                ((BoundComponentView) obj2).applyRect((RectF) obj);
                break;
            // Any id other than 0 lands here, so target must be an ImfTextObject and the argument
            // an ImfText.Alignment, or the casts throw ClassCastException; the alignment's sortKey
            // is written into alignmentIndex, which is marked dirty before the object is rebuilt.
            default:
                ImfTextObject this2 = (ImfTextObject) obj2;
                ImfText.Alignment alignment = (ImfText.Alignment) obj;
                CharPrimitive m8 = this2.alignmentIndex;
                m8.character = alignment.sortKey;
                m8.markDirty();
                this2.rebuild();
                break;
        }
    }

    public BoundConsumer(Object obj, int i2) {
        id = i2;
        target = obj;

    }
}
