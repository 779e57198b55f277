/*
 * Creates a new ButtonFactory, bound to the given EditorProperty, on each call to get.
 */
package app.toolbar;

import java.util.function.Supplier;

public final class NewPropertyCacheSupplier implements Supplier {
	public final EditorProperty owner;

	@Override
	public final Object get() {
		return owner.new ButtonFactory();
	}
	public NewPropertyCacheSupplier(EditorProperty owner) {
		this.owner = owner;
	}
}
