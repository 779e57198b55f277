/*
 * Edits a size shown in millimetres to two decimals, while reading and reporting it in points.
 * setup fills the text and stores the allowed range, and an editor action parses, clamps and
 * reports the typed value.
 */
package com.lanlario.lanlario.editor.toolbar;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

import app.util.callback.FloatCallback;

public class DrawSizeInput extends AppCompatEditText implements FloatCallback {
    public FloatCallback listener;
    public float minMm, maxMm;

    public DrawSizeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(float value, float min, float max, FloatCallback listener) {
        // Only sets the text, since the listener is not stored yet, so nothing is reported.
        onProgress(value);
        this.listener = listener;
        // The input shows millimetres, the listener works in points
        minMm = min / 72 * 25.4f;
        maxMm = max / 72 * 25.4f;
    }

    @Override
    public final void onProgress(float value) {
        setText(String.format(Locale.US, "%.2f", value / 72 * 25.4f));
    }

    @Override
    public final void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);

        Editable editable = getText();
        if (editable == null) {
            return;
        }

        String input = editable.toString();
        // Empty or unparsable text leaves the value unchanged and reports nothing.
        if (input.length() == 0) {
            return;
        }

        float x;
        try {
            x = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            return;
        }

        FloatCallback listener = this.listener;
        float min = minMm;
        float max = maxMm;

        if (x < min) {
            x = min;
        }
        if (x > max) {
            x = max;
        }

        if (listener != null) {
            // Converted back to points, so 10 mm gives about 28.35 pt.
            listener.onProgress(x / 25.4f * 72);
        }
    }
}
