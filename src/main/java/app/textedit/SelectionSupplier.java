/*
 * Supplies the selected elements of the owner it was built for: kind 0 gives only the
 * DirectWritingController's edited text element, and any other kind gives an ObjectSelection's
 * selectedItems.
 */
package app.textedit;

import app.core.ActivityContext;
import app.document.PageElement;
import app.editor.selection.ObjectSelection;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import java.util.Collections;
import java.util.Set;
import java.util.function.Supplier;

public final class SelectionSupplier implements Supplier
{
    @Override public final Object get() {
        if(this.kind != 0) {
            return ((ObjectSelection) this.owner).selectedItems;
        }

        DirectWritingController ctx = (DirectWritingController) this.owner;
        TextInputView editText = ctx.editText;
        Set<PageElement> result;

        // Both branches return unmodifiable sets, and Set.of throws NullPointerException if
        // imfText is null.
        if(editText != null) result = Set.of(editText.imfText);
        else result = Collections.emptySet();

        return result;
    }

    public final ActivityContext owner;
    public final int kind;

    public SelectionSupplier(ActivityContext state, int tag) {
        this.kind = tag;
        this.owner = state;
    }
}
