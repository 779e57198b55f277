/*
 * Runnable that turns a seek bar position into a value on a power curve and passes that value to
 * every listener on the bar.
 */
package app.buttons;

import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

import app.util.callback.FloatCallback;

public final class SeekBarValueSetter implements Runnable {
    public final SizeSeekBar seekBar;
    public final int progress;

    @Override
    public final void run() {
        double progressValue = progress;
        // Example: progress 50 of max 100 with exponent 2 gives 0.25.
        float value = (float) Math.pow(progressValue / seekBar.getMax(), seekBar.exponent);
        float temp = com.google.firebase.crashlytics.internal.send.a_2.a(seekBar.maxValue, seekBar.minValue, value, seekBar.minValue);

        for (FloatCallback floatCallback : seekBar.listeners) {
            // Listeners receive the result of the call above, not the raw curve fraction.
            floatCallback.onProgress(temp);
        }
    }

    public SeekBarValueSetter(SizeSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }
}
