/*
 * Command that reads the typed value and, if it is non-null and the predicate accepts it, clamps
 * it to the min to max range before passing it to the consumer.
 */
package ui;

import app.util.command.Command;
import app.core.CommonUtils;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ValueCommitter implements Command
{
	public final Supplier<Float> supplier;
	public final Function<Float, Boolean> predicate;
	public final Consumer<Float> consumer;
	public final float min;
	public final float max;

	@Override
	public final void run()
	{
		Float val = supplier.get();
		if (val != null && predicate.apply(val))
		{
			// Clamping comes after the predicate: with min 0 and max 10, an accepted 12 reaches
			// the consumer as 10.
			val = CommonUtils.clamp(val, min, max);
			consumer.accept(val);
		}
	}

	public ValueCommitter(FloatTextSupplier supplier, SliderSyncFunction predicate, Consumer<Float> consumer, float min, float max)
	{
		this.supplier = supplier;
		this.predicate = predicate;
		this.consumer = consumer;
		this.min = min;
		this.max = max;
	}
}
