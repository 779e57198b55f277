/*
 * On click, hands the context and the item's children to the initializer of the item's type; the
 * click does nothing beyond that.
 */
package app.toolbar;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	public final ToolbarEntry.ToolbarItem item;
	public final PropertyContext context;

	@Override
	public final void onClick(View view) {
		ToolbarEntry.ToolbarItem item = this.item;
		item.itemType.initializer.populate(context, item.children);
	}
	public ItemClickListener(ToolbarEntry.ToolbarItem item, PropertyContext context) {
		this.item = item;
		this.context = context;
	}
}
