/*
 * Generic toolbar entry that pairs an item type with a value. register finds or creates one
 * ToolbarItem per type key with no filter, so entries of the same type share one button, and then
 * runs TaskConsumer on it. The button appears only when the type's predicate, if any, passes, and
 * a click hands the context and children to the type's initializer.
 */
package app.toolbar;

import app.buttons.BaseButton;
import app.core.CommonUtils;
import app.sync.files.TaskConsumer;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.ArrayList;
import java.util.function.Function;

public class ToolbarEntry<T> implements ToolbarItemFactory {
	public final T value;
	public final ItemType<T> type;

	@Override
	public final void register(ToolbarItemFactory.ItemRegistry registry) {
		registry.getOrCreate(ToolbarItem.class, type.key, null, new ToolbarItemSupplier(this), new TaskConsumer(this, 2));
	}
	public ToolbarEntry(ItemType<T> type, T value) {
		this.type = type;
		this.value = value;
	}

	public final class ToolbarItem implements ToolbarItemFactory.ViewProvider {
		/**
		 * Untyped list that is handed to the type's initializer on each click.
		 */
		public final ArrayList children = new ArrayList();
		public final ItemType<T> itemType;

		@Override
		public final BaseButton createView(PropertyContext context) {
			ItemType itemType = this.itemType;
			boolean show;
			// A null predicate means the button is always shown; a false result returns null,
			// which rebuild skips.
			if (itemType.enabledPredicate != null) {
				show = (Boolean) itemType.enabledPredicate.apply(context);
			} else {
				show = true;
			}
			if (!show) return null;
			CoreActivity activity = context.activity;
			return new IconButton(activity, itemType.iconRes, itemType.label, new ItemClickListener(this, context));
		}

		public ToolbarItem(ItemType itemType) {
			this.itemType = itemType;
		}
	}

	public final static class ItemType<T> {
		public final int iconRes;
		/**
		 * Computed by describeObject from this instance and used as the registry key; it runs
		 * before the constructor assigns label, iconRes and the other fields.
		 */
		public final String key = CommonUtils.describeObject(this);
		public final String label;
		public final ItemInitializer<T> initializer;
		public final Function<PropertyContext, Boolean> enabledPredicate;

		public ItemType(String label, int iconRes, Function<PropertyContext, Boolean> enabledPredicate, ItemInitializer<T> initializer) {
			this.label = label;
			this.iconRes = iconRes;
			this.enabledPredicate = enabledPredicate;
			this.initializer = initializer;
		}
	}

	/**
	 * Called on each click of the item's button with the context and the item's children list.
	 */
	public interface ItemInitializer<T> {
		void populate(PropertyContext context, ArrayList children);
	}
}
