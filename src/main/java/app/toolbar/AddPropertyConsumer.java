/*
 * Adds the owner, cast to an EditorProperty, to the items of the ButtonFactory it is given, so
 * properties sharing one factory are grouped in its items.
 */
package app.toolbar;

import java.util.function.Consumer;

public final class AddPropertyConsumer implements Consumer {
	public final Object owner;

	@Override
	public final void accept(Object o) {
		EditorProperty p = (EditorProperty)owner;
		EditorProperty.ButtonFactory bf = (EditorProperty.ButtonFactory)o;
		bf.items.add(p);
	}
	public AddPropertyConsumer(ToolbarItemFactory owner) {
		this.owner = owner;
	}
}
