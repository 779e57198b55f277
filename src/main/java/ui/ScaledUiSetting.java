/*
 * A setting stored under ui_size as an int index, with default 1. currentScale looks the index up
 * in the three values through clampedGet. The apply methods multiply each view's layout size, text
 * size and margins by that factor. These methods work on the view tree passed in and share no
 * state other than the loaded index.
 */
package ui;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.CommonUtils;
import app.prefs.Setting;

/** Selectable UI scale setting (three-states), from the associated {@link UiScale#sizePreference}. */
public final class ScaledUiSetting extends Setting {
    public final Float[] values;

    public ScaledUiSetting(Float... values) {
        super("ui_size", 1);
        // Exactly three non-null values are required, one for each of the three size choices.
        if (values.length != 3) throw new IllegalArgumentException("UI settings array lengths must match.");
        CommonUtils.assertNoNulls((Object[])values);
        this.values = values;
    }

    public final void applyScaleRecursive(ViewGroup parent) {
        for (int i = 0, iEnd = parent.getChildCount(); i < iEnd; ++i) {
            var child = parent.getChildAt(i);
            // Children are scaled before their parent, and nested groups recurse, so each view is
            // scaled once per call. Calling again compounds the factor: 0.75 applied twice gives
            // 0.5625.
            if (child instanceof ViewGroup) applyScaleRecursive((ViewGroup) child);
            else applyScaleToView(child);
        }
        applyScaleToView(parent);
    }
    public final void applyScaleToView(View child) {
        var params = child.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
            // through. The result is at least 1: 1 * 0.75 truncates to 0 and becomes 1.
            if (params.width > 0)
                params.width = Math.max(1, (int)(params.width * this.currentScale()));
            if (params.height > 0)
                params.height = Math.max(1, (int)(params.height * this.currentScale()));
        }
        if (child instanceof TextView) {
            var textView = (TextView) child;
            float currentSize = textView.getTextSize();
            // getTextSize returns pixels, so the new size is set in px to avoid a second unit
            // conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.currentScale() * currentSize);
        }
        UiScale.scaleMargins(this.currentScale(), child);
    }

    public @Override void load(SharedPreferences prefs, Object defaultValue) {
        // The index is read as an int, so defaultValue must be an Integer for the cast.
        this.value = prefs.getInt(this.key, (int) defaultValue);
    }

    public final float currentScale() {
        return CommonUtils.clampedGet(values, (int)this.value);
    }
}
