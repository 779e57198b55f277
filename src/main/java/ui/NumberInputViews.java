/*
 * Builds a number input that combines a text field, a seek bar, an optional preset menu and a
 * confirm button, all kept in step through one shared SliderSyncFunction. Text edits and slider
 * moves feed values through that function to the consumer, while a ValueCommitter registered in
 * the callback list clamps and commits the typed value. The slider's progress lives in a
 * MutableHolder shared by the sync function and the seek bar listener.
 */
package ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.CommonUtils;
import app.core.MutableHolder;
import app.core.TextMeasurer;
import app.editor.DispatchClickListener;
import app.util.observers.CallbackList;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class NumberInputViews
{
	public static View createNumberInput(CoreActivity context, String prompt, float defValue, float min, float max, List<Float> presets, CallbackList callbacks, Consumer<Float> consumer)
	{
		// Decimal input is always enabled; the sign key is allowed only when min is negative.
		int inputFlags = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		if (min < 0)
			inputFlags |= InputType.TYPE_NUMBER_FLAG_SIGNED;

		// Values are shown by plain concatenation, so 2.5f displays as "2.5".
		Function<Float, String> stringifier = input -> "" + input;

		if (callbacks == null)
			callbacks = new CallbackList();

		return buildNumberInput(context, prompt, inputFlags, stringifier, defValue, min, max, presets, callbacks, consumer);
	}

	public static View buildNumberInput(
		CoreActivity context, String prompt, int inputFlags, Function<Float, String> stringifier,
		float defValue, float min, float max, List<Float> presets,
		CallbackList callbacks, Consumer<Float> consumer
	)
	{
		// The default is clamped first so the text and the slider both start inside the range.
		defValue = CommonUtils.clamp(defValue, min, max);

		View view = TextMeasurer.inflateView(context, R.layout.number_input, null, false);
		TextView promptText = view.findViewById(R.id.number_input_prompt);
		EditText inputText = view.findViewById(R.id.number_input);
		TextView errorText = view.findViewById(R.id.number_input_error);
		ImageView dropdown = view.findViewById(R.id.number_input_dropdown);
		SeekBar seekBar = view.findViewById(R.id.number_input_seekbar);
		TextView confirmButton = view.findViewById(R.id.number_input_ok);
		MutableHolder<Integer> seekBarHolder = new MutableHolder<>();

		promptText.setText(prompt);

		SliderSyncFunction syncFunction = new SliderSyncFunction(min, max, seekBar, seekBarHolder, inputText, stringifier);

		inputText.setInputType(inputFlags);
		inputText.setText(stringifier.apply(defValue));

		FloatTextSupplier supp = new FloatTextSupplier(inputText);
		inputText.setOnFocusChangeListener(new FloatFocusListener(supp, syncFunction, consumer));
		inputText.setOnEditorActionListener(new FloatEditorActionListener(supp, syncFunction, consumer));

		// Maps the value to slider steps: min 0, max 10 and value 2.5 with a slider max of 100
		// give 25. When min equals max the ratio is NaN and Math.round gives 0.
		int seekBarProgress = Math.round((defValue - min) / (max - min) * seekBar.getMax());
		seekBarHolder.setValue(seekBarProgress);
		seekBar.setVisibility(View.VISIBLE);
		seekBar.setProgress(seekBarHolder.get());
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(seekBarHolder, syncFunction, max, min, consumer));

		if (presets != null)
		{
			dropdown.setVisibility(View.VISIBLE);
			dropdown.setOnClickListener(new PresetMenuListener(presets, stringifier, syncFunction, consumer));
		}
		else
			dropdown.setVisibility(View.GONE);

		// The confirm button's listener receives the same callback list that now holds the
		// committer.
		callbacks.register(new ValueCommitter(supp, syncFunction, consumer, min, max));
		confirmButton.setOnClickListener(new DispatchClickListener(callbacks, 2));

		return view;
	}
}
