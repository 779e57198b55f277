package app.buttons;

import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

import app.util.callback.FloatCallback;

/**
 * Moves the seek bar to the position matching a given value, then reports that value to the
 * listeners.
 */
public final class SeekBarProgressSetter implements Runnable {
    public final SizeSeekBar seekBar;
    public final float value;

    @Override
    public final void run() {
        // Maps the value back through the inverse of the size curve to a bar position.
        int progress = Math.round(((float) Math.pow((value-seekBar.minValue)/(seekBar.maxValue-seekBar.minValue), 1.0F/seekBar.exponent))*seekBar.getMax());
        seekBar.setProgress(progress);

        // Listeners get the requested value itself, not one recomputed from the rounded progress.
        for (FloatCallback floatCallback : seekBar.listeners)
            floatCallback.onProgress(value);
    }

    public SeekBarProgressSetter(SizeSeekBar seekBar, float val) {
        this.seekBar = seekBar;
        this.value = val;
    }
}
