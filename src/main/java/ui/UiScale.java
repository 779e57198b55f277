/*
 * Global UI scaling. sizePreference holds the chosen index, 0 to 2, and carries
 * RecreateActivityAction as a listener. sizeScale maps that same index to a factor of 0.75, 0.875
 * or 1.0. The static helpers multiply view layout sizes, text sizes, text max sizes and margins by
 * the current factor, reading sizeScale on every call, so they follow whatever index was last
 * loaded.
 */
package ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.CommonUtils;
import app.core.TextMeasurer;
import app.prefs.SelectionPref;

/** Selectable UI scale. */
public final class UiScale {
    /**
     * This preference and sizeScale both use the key ui_size with default 1, so the default,
     * Medium, maps to a factor of 0.875.
     */
    public static final SelectionPref<Integer> sizePreference =
        new SelectionPref<>("ui_size", 1, new String[]{ "Small", "Medium", "Large" }, new Integer[]{ 0, 1, 2 });
    public static final UiSizeSetting<Float> sizeScale = new UiSizeSetting<>(0.75f, 0.875f, 1.0f);

    static {
        // Runs once, when the class is first initialized, so the listener is added a single time.
        sizePreference.observers.listeners.add(new RecreateActivityAction());
    }

    /** Apply the current scale to all {@link View}s in a hierarchy. */
    public static void applyScaleRecursive(ViewGroup parent) {
        // Children are scaled before their parent and each view once per call. Repeated calls
        // compound the factor.
        for (int i = 0, iEnd = parent.getChildCount(); i < iEnd; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup)
                applyScaleRecursive((ViewGroup) child);
            else
                applyScale(child);
        }
        applyScale(parent);
    }

    /** Scale a {@link View}'s size, text size and margins. */
    public static void applyScale(View child) {
        var params = child.getLayoutParams();
        if (params != null) {
            // Only positive sizes change, so MATCH_PARENT and WRAP_CONTENT stay as they are. A
            // scaled size never drops below 1.
            if (params.width > 0)
                params.width = Math.max(1, (int) scale((float) params.width));
            if (params.height > 0)
                params.height = Math.max(1, (int) scale((float) params.height));
        }
        if (child instanceof TextView) {
            var textView = (TextView) child;
            // getTextSize is in pixels, so the scaled value is set back in px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(textView.getTextSize()));
            final int maxWidth = textView.getMaxWidth();
            final int maxHeight = textView.getMaxHeight();
            // Only positive max limits are rescaled, rounded to the nearest pixel. Other values
            // are left as set.
            if (maxWidth > 0)
                textView.setMaxWidth(Math.round(scale((float) maxWidth)));
            if (maxHeight > 0)
                textView.setMaxHeight(Math.round(scale((float) maxHeight)));
        }
        // currentScale returns the same factor that scale multiplies by.
        scaleMargins(currentScale(), child);
    }

    /** Scale a {@link View}'s margins. */
    public static void scaleMargins(float scale, View child) {
        var params = child.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            var layout = (LinearLayout.LayoutParams) params;
            // These compound assignments truncate back to int: a margin of 10 at 0.875 becomes
            // (int) 8.75 = 8.
            layout.leftMargin *= scale;
            layout.topMargin *= scale;
            layout.rightMargin *= scale;
            layout.bottomMargin *= scale;
        } else if (params instanceof ConstraintLayout.LayoutParams) {
            var constraint = (ConstraintLayout.LayoutParams) params;
            constraint.leftMargin *= scale;
            constraint.topMargin *= scale;
            constraint.rightMargin *= scale;
            constraint.bottomMargin *= scale;
        } else if (params instanceof FrameLayout.LayoutParams) {
            var layout = (FrameLayout.LayoutParams) params;
            layout.leftMargin *= scale;
            layout.topMargin *= scale;
            layout.rightMargin *= scale;
            layout.bottomMargin *= scale;
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            var layout = (ViewGroup.MarginLayoutParams) params;
            layout.leftMargin *= scale;
            layout.topMargin *= scale;
            layout.rightMargin *= scale;
            layout.bottomMargin *= scale;
        } else return;
        // Setting the params back makes the view lay out again with the changed margins.
        child.setLayoutParams(params);
    }

    public static float currentScale() {
        // The stored value is cast to an int and used as the index into sizeScale.values through
        // clampedGet.
        return CommonUtils.clampedGet(sizeScale.values, (int) sizeScale.value);
    }

    public static float scale(float in) {
        // Example: at index 0, an input of 16 gives 0.75 × 16 = 12; at index 2 the input is
        // returned unchanged.
        return CommonUtils.clampedGet(sizeScale.values, (int) sizeScale.value) * in;
    }

    public static int scaleToInt(float in) {
        // The scaled value, not the raw input, is what goes to dpToPx.
        return TextMeasurer.dpToPx(scale(in));
    }
}
