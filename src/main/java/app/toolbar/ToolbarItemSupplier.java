/*
 * Creates a new ToolbarItem of the entry's type, bound to that entry, when the registry holds none
 * under the type key.
 */
package app.toolbar;

import java.util.function.Supplier;

public final class ToolbarItemSupplier implements Supplier {
	public final ToolbarEntry group;

	@Override
	public final Object get() {
		return group.new ToolbarItem(group.type);
	}
	public ToolbarItemSupplier(ToolbarEntry group) {
		this.group = group;
	}
}
