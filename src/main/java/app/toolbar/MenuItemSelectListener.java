/*
 * Applies one alignment option, chosen from the popup, to every property collected by an
 * AlignButtonFactory. It then updates the toolbar button's icon to match and records a single
 * undoable BatchSetAction covering all the changes.
 */
package app.toolbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import app.ui.compat.DrawableCompat;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class MenuItemSelectListener implements MenuItem.OnMenuItemClickListener {
    public final TextAlignProperty.AlignButtonFactory factory;
    public final TextAlignProperty.AlignOption option;
    public final IconButton button;
    public final CoreActivity activity;
    public final EditorView view;

    public MenuItemSelectListener(final TextAlignProperty.AlignButtonFactory factory, final TextAlignProperty.AlignOption option, final IconButton button, final CoreActivity activity, final EditorView view) {
        this.factory = factory;
        this.option = option;
        this.button = button;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // Each Binding reads its property's current value as it is built, so the originals are
        // captured before any setter runs below.
        final List<Property.Binding> list = (List<Property.Binding>) this.factory.items.stream().map(item -> new Property.Binding((Property) item)).collect(Collectors.toList());
        for (final Property.Binding binding : list) {
            final Object value = this.option.value;
            // The binding's value holds the new value alongside original for the recorded action.
            binding.value = value;
            binding.owner.setter.accept(value);
        }
        final int iconRes = this.option.iconRes;
        Drawable drawable = null;
        // An option with icon 0 leaves drawable null, so the button is given a null icon.
        if (iconRes != 0) {
            drawable = DrawableCompat.getDrawable(this.activity, iconRes);
        }
        this.button.setIcon(drawable);
        // Recorded after the setters have run, using the bindings that hold both the old and the
        // new values.
        this.view.recordAction(new BatchSetAction<>(this.view, this.view.getPage(), (Collection) list));
        // Returning true marks the click as handled.
        return true;
    }
}
