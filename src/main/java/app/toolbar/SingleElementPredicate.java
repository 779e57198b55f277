/*
 * Enables an item only when the context's selection holds exactly one element; the elements are
 * counted by iterating, so zero or two elements both give false.
 */
package app.toolbar;

import java.util.function.Function;

public final class SingleElementPredicate implements Function {
	@Override
	public final Object apply(Object instance) {
		int count = 0;
		for (Object element : ((PropertyContext)instance).selection) {
			count++;
		}
		return count == 1;
	}
}
