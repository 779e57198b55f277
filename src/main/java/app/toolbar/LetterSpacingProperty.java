/*
 * Letter spacing property under the key "text_spacing". Its button is an icon that opens a spacing
 * number input through SpacingClickListener when tapped.
 */
package app.toolbar;

import android.view.View;

import app.buttons.BaseButton;
import app.editor3.DispatchConsumer;
import app.text.edit.ImfTextFieldSupplier;
import app.util.observers.CallbackList;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.HashSet;
import java.util.function.Supplier;

public final class LetterSpacingProperty extends EditorProperty<Float> implements ToolbarProperty {
    public LetterSpacingProperty(final ImfTextFieldSupplier getter, final DispatchConsumer setter) {
        // The getter is passed as a raw Supplier so that it fits the Supplier<Float> parameter.
        super(Float.class, "text_spacing", (Supplier) getter, setter);
    }

    @Override
    public final BaseButton createButton(final EditorView view, final PropertyContext context, final HashSet items, final Supplier getter) {
        // Each button gets a fresh CallbackList, which the listener hands to both the number input
        // and context.layout.
        final CallbackList holder = new CallbackList();
        return (BaseButton) new IconButton(view.getCore(), R.drawable.ic_letter_spacing, (View.OnClickListener)new SpacingClickListener(this, (BatchSetActionSupplier) getter, context, view, holder));
    }
}
