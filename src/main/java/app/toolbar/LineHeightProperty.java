/*
 * Line height property under the key "text_line_height". Its button is an icon whose click is
 * handled by a HeightScaleClickListener that holds this property, the batch supplier, the context
 * and the view.
 */
package app.toolbar;

import android.view.View;

import annotation.ResourceSupplier;
import app.buttons.BaseButton;
import app.imf.file.TextUpdateConsumer;
import app.util.observers.CallbackList;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.HashSet;
import java.util.function.Supplier;

public final class LineHeightProperty extends EditorProperty<Float> implements ToolbarProperty {
    public LineHeightProperty(final ResourceSupplier getter, final TextUpdateConsumer setter) {
        super(Float.class, "text_line_height", getter, setter);
    }

    /**
     * The items set is not passed on; only this property, the batch supplier, the context, the
     * view and the holder reach the listener.
     */
    @Override
    public final BaseButton createButton(final EditorView view, final PropertyContext context, final HashSet items, final Supplier getter) {
        final CallbackList holder = new CallbackList();
        // getter must be the BatchSetActionSupplier that ButtonFactory passes, or the cast throws. Each
        // button gets its own CallbackList.
        return (BaseButton) new IconButton(view.getCore(), R.drawable.ic_line_height, (View.OnClickListener)new HeightScaleClickListener(this, (BatchSetActionSupplier) getter, context, view, holder));
    }
}
