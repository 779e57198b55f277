/*
 * Supplies the bounds rectangle of the owner it was built for: kind 0 reads the bounds of the
 * DirectWritingController's edit text, and any other kind reads an ObjectSelection's bounds rect.
 * The owner must be of the type its kind expects, or the cast throws.
 */
package app.textedit;

import android.graphics.RectF;

import app.core.ActivityContext;
import app.editor.selection.ObjectSelection;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import java.util.function.Supplier;

public final class BoundsSupplier implements Supplier {
    @Override public final Object get()
    {
        if(this.kind != 0) {
            return ((ObjectSelection) this.owner).bounds.rect;
        }

        DirectWritingController ctx = (DirectWritingController) this.owner;
        TextInputView editText = ctx.editText;
        RectF out;

        if(editText != null) out = editText.imfText.getBounds();
        else out = new RectF();

        return out;
    }

    public final ActivityContext owner;
    public final int kind;

    public BoundsSupplier(ActivityContext state, int tag) {
        this.kind = tag;
        this.owner = state;
    }
}
