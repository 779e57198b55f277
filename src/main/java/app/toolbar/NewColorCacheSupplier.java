/*
 * Creates a new ButtonFactory bound to its ColorProperty; the registry calls it when no existing
 * factory matches.
 */
package app.toolbar;

import java.util.function.Supplier;

public final class NewColorCacheSupplier implements Supplier {
	public final ColorProperty owner;

	@Override
	public final Object get() {
		return owner.new ButtonFactory();
	}
	public NewColorCacheSupplier(ColorProperty owner) {
		this.owner = owner;
	}
}
