/*
 * Maps the bar's steps onto minValue to maxValue through exponent, with the conversions done by
 * SeekBarProgressSetter and SeekBarValueSetter. Both directions run through
 * ReentryGuard.runGuarded with this bar as the key. Only user moves are turned back into values
 * for the listeners.
 */
package com.lanlario.lanlario.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.buttons.SeekBarProgressSetter;
import app.buttons.SeekBarValueSetter;
import app.core.ReentryGuard;
import app.util.callback.FloatCallback;

/**
 * A seek bar over a value range. The bar fraction is raised to exponent, so small values get more
 * of the bar.
 */
public class SizeSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener, FloatCallback {
    /**
     * By default the range is 0 to 1 with a squared mapping; setup replaces the range, and
     * exponent keeps its value.
     */
    public float minValue, maxValue = 1f, exponent = 2f;
    public FloatCallback[] listeners = new FloatCallback[0];

    public SizeSeekBar(Context context) {
        super(context);
        init();
    }

    public SizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 1000 steps set how finely a drag can choose a value.
        setMax(1000);
        setOnSeekBarChangeListener(this);
    }

    /** Sets the range and the listeners told of each value, and moves the bar to value. */
    public void setup(float min, float max, float value, FloatCallback... listeners) {
        this.minValue = min;
        this.maxValue = max;
        // The listeners are emptied while the bar moves to the start value, so neither the old nor
        // the new listeners hear it; the new ones are installed afterwards.
        this.listeners = new FloatCallback[0];
        onProgress(value);
        this.listeners = listeners;
    }

    /** Moves the bar to the position of value and tells the listeners. */
    @Override
    public void onProgress(float value) {
        // Implements FloatCallback, so the bar can itself be a listener of another value source.
        ReentryGuard.runGuarded(this, new SeekBarProgressSetter(this, value));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are skipped; only user drags are converted back to a
        // value.
        if (fromUser)
            ReentryGuard.runGuarded(this, new SeekBarValueSetter(this, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
