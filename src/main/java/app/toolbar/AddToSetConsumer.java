/*
 * Initializer that ColorProperty passes to the registry: it adds that color property to the items
 * of whichever ButtonFactory was found or created for it.
 */
package app.toolbar;

import java.util.function.Consumer;

public final class AddToSetConsumer implements Consumer {
	public final ColorProperty owner;

	@Override
	public final void accept(Object o) {
		EditorProperty.ButtonFactory bf = (EditorProperty.ButtonFactory)o;
		EditorProperty p = owner;
		bf.items.add(p);
	}
	public AddToSetConsumer(ColorProperty p) {
		owner = p;
	}
}
