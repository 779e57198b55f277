/*
 * Menu click handler that passes a fixed value to the consumer only when the predicate accepts
 * that value.
 */
package ui;

import android.view.MenuItem;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ConditionalMenuListener implements MenuItem.OnMenuItemClickListener
{
	public final Function<Float, Boolean> predicate;
	public final Float value;
	public final Consumer<Float> consumer;

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		if (predicate.apply(value))
			consumer.accept(value);
		// Reports the click as handled even when the predicate rejected the value.
		return true;
	}

	public ConditionalMenuListener(Function<Float, Boolean> predicate, Float value, Consumer<Float> consumer)
	{
		this.predicate = predicate;
		this.value = value;
		this.consumer = consumer;
	}
}
