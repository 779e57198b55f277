/*
 * Seek bar listener that records each progress change and maps user moves into the min to max
 * range for the sync function; on release it commits the value to the consumer if the function
 * accepts it.
 */
package ui;

import android.widget.SeekBar;

import app.core.MutableHolder;

import java.util.function.Consumer;
import java.util.function.Function;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final MutableHolder<Integer> model;
	public final Function<Float, Boolean> function;
	public final float max;
	public final float min;
	public final Consumer<Float> consumer;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		model.setValue(progress);
		// Only user drags reach the function; programmatic changes just update the holder.
		if (!fromUser)
			return;

		Float val = (float) progress / seekBar.getMax();
		// Linear map: progress 50 of 100 with min 0 and max 10 gives 5.0.
		val = min + val * (max - min);

		function.apply(val);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		Float val = (float) seekBar.getProgress() / seekBar.getMax();
		val = min + val * (max - min);

		if (function.apply(val))
			consumer.accept(val);
	}

	/**
	 * Takes max before min.
	 */
	public SeekBarListener(MutableHolder<Integer> model, SliderSyncFunction function, float max, float min, Consumer<Float> callback)
	{
		this.model = model;
		this.function = function;
		this.max = max;
		this.min = min;
		this.consumer = callback;
	}
}
