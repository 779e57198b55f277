/*
 * Registry filter that reuses an existing ButtonFactory only when the key reached through the
 * factory equals this color property's key.
 */
package app.toolbar;

import java.util.function.Function;

public final class SameColorPredicate implements Function {
	public final ColorProperty p;

	public SameColorPredicate(ColorProperty p) {
		this.p = p;
	}

	@Override
	public final Object apply(Object objButtonFactory) {
		EditorProperty.ButtonFactory bf = (EditorProperty.ButtonFactory)objButtonFactory;
		return bf.p.key.equals(p.key);
	}
}
