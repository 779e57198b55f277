/*
 * Holds a value that is already resolved: await, get and whenResolved all return or deliver the
 * current field at once. matchesState is false for null and otherwise leaves the decision to the
 * State's equals.
 */
package app.core;

import app.tasks.Awaitable;

import com.lanlario.lanlario.editor.views.BoundComponentView;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class ValueHolder<T> implements Awaitable<T>, Supplier<T>  {
	public T value;

	public ValueHolder() {}

	public ValueHolder(T value) {
		this.value = value;
	}

	public final boolean matchesState(BoundComponentView.State state) {
		return value != null && state.equals(value);
	}

	@Override
	public final T await() {
		return value;
	}

	@Override
	public final void whenResolved(Consumer<T> consumer) {
		consumer.accept(value);
	}

	@Override
	public final T get() {
		return value;
	}
}
