/*
 * Toolbar entry for grouping page elements. It is offered only when MultiSelectionTest finds more
 * than one selected element, and it is built with a PageGroupListener.
 */
package app.toolbar;

import com.lanlario.lanlario.R;

import app.auth3.PageGroupListener;
import app.document.PageElement;

public final class GroupProperty extends ToolbarEntry<PageElement> {
    public static final ItemType<PageElement> TYPE;

    public GroupProperty(final PageElement pageElement) {
        super(GroupProperty.TYPE, pageElement);
    }

    static {
        TYPE = new ItemType<>("Group", R.drawable.ic_group, new MultiSelectionTest(), new PageGroupListener());
    }
}
