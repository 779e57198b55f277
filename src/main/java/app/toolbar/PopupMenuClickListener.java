/*
 * Opens a popup menu listing the alignment options of the factory's owner. Each menu item gets a
 * MenuItemSelectListener that applies its option to the factory's collected properties.
 */
package app.toolbar;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.Iterator;

public final class PopupMenuClickListener implements View.OnClickListener {
    public final TextAlignProperty.AlignButtonFactory factory;
    public final CoreActivity activity;
    public final IconButton button;
    public final EditorView view;

    public PopupMenuClickListener(final TextAlignProperty.AlignButtonFactory factory, final CoreActivity activity, final IconButton button, final EditorView view) {
        this.factory = factory;
        this.activity = activity;
        this.button = button;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        final CoreActivity activity = this.activity;
        final IconButton button = this.button;
        final EditorView view2 = this.view;
        final TextAlignProperty.AlignButtonFactory factory = this.factory;
        // getClass() throws NullPointerException if the factory is null, before any menu is built.
        factory.getClass();
        // The menu is anchored on the clicked view, while the editor view held in view2 goes to
        // the item listeners.
        final PopupMenu popupMenu = new PopupMenu(activity, view);
        final Menu menu = popupMenu.getMenu();
        // The options come from the property that created the factory, in the order given to its
        // constructor.
        final Iterator<TextAlignProperty.AlignOption> iterator = factory.owner.options.iterator();
        while (iterator.hasNext()) {
            final TextAlignProperty.AlignOption alignOption = iterator.next();
            menu.add(alignOption.label).setIcon(alignOption.iconRes).setOnMenuItemClickListener(new MenuItemSelectListener(factory, alignOption, button, activity, view2));
        }
        popupMenu.show();
    }
}
