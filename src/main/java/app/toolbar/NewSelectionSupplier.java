/*
 * Creates a new, empty ScaleItem of its ScaleToolbarItem; register uses it when no ScaleItem is
 * yet listed under the key.
 */
package app.toolbar;

import java.util.function.Supplier;

public final class NewSelectionSupplier implements Supplier {
	public final ScaleToolbarItem owner;

	@Override
	public final Object get() {
		return owner.new ScaleItem();
	}

	public NewSelectionSupplier(ScaleToolbarItem owner) {
		this.owner = owner;
	}
}
