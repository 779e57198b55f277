/*
 * Serves as the validator in the float text listeners and as the command handler in preset menus.
 * apply returns TRUE whenever it completes, so callers always go on to their sink.
 */
package ui;

import android.widget.EditText;
import android.widget.SeekBar;

import app.core.CommonUtils;
import app.core.MutableHolder;

import java.util.function.Function;

/** Clamps a value, moves the associated {@link SeekBar} to it
 * and shows it in the associated {@link EditText} field. */
public final class SliderSyncFunction implements Function {
    public final float min, max;
    public final boolean updateSeekBar;
    public final SeekBar seekBar;
    public final MutableHolder progressHolder;
    public final EditText textField;
    public final Function format;

    public SliderSyncFunction(float min, float max, SeekBar seekBar, MutableHolder progressHolder, EditText textField, Function format) {
        this.min = min;
        this.max = max;
        this.updateSeekBar = true;
        this.seekBar = seekBar;
        this.progressHolder = progressHolder;
        this.textField = textField;
        this.format = format;
    }

    @Override public Object apply(Object in) {
        Float clamped = CommonUtils.clamp((Float) in, this.min, this.max);
        if (this.updateSeekBar) {
            SeekBar seekBar = this.seekBar;
            float seekBarMax = seekBar.getMax();
            // Example: min 0, max 10, seek bar max 100, input 2.5 → progress 25. An input of 12 is
            // clamped to 10 → 100. When min equals max the ratio is NaN, and Math.round gives 0.
            int newProgress = Math.round((clamped - this.min) / (this.max - this.min) * seekBarMax);
            // progressHolder.value must hold an Integer for this cast.
            if (newProgress != ((int) this.progressHolder.value))
                seekBar.setProgress(newProgress);
        }
        // The text is rebuilt from the clamped value, so an out-of-range entry is replaced in the
        // field.
        CharSequence text = (CharSequence) this.format.apply(clamped);
        this.textField.setText(text);
        return Boolean.TRUE;
    }
}
