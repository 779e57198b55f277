/*
 * Registry filter that matches a ButtonFactory only when the key reached through it equals this
 * property's key; otherwise getOrCreate keeps searching or creates a new factory.
 */
package app.toolbar;

import java.util.function.Function;

public final class SameKeyPredicate implements Function {
	public final EditorProperty p;

	public SameKeyPredicate(EditorProperty p) {
		this.p = p;
	}

	@Override
	public final Object apply(Object objButtonFactory) {
		EditorProperty.ButtonFactory bf = (EditorProperty.ButtonFactory)objButtonFactory;
		EditorProperty p = this.p;
		return bf.p.key.equals(p.key);
	}
}
