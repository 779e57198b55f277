/*
 * Measures and draws styled text through one TextView cached in the current CoreActivity's extras
 * map, and also converts dp to pixels and inflates layouts with UI scaling applied.
 * obtainMeasureView creates a SpanEditText on first use and stores it under a fixed key; drawText
 * and measureText configure that view and hold its monitor while doing so, so concurrent callers
 * do not mix settings. displayMetrics must be assigned by a caller before dpToPx scales at all.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlario.lanlario.CoreActivity;

import app.text.edit.SpanEditText;
import ui.UiScale;

public final class TextMeasurer {

    static {
        var paint = new TextPaint();
    }

    public static DisplayMetrics displayMetrics;

    public static int dpToPx(float valDp) {
        if (displayMetrics == null) {
            // Without metrics one dp counts as one pixel, only rounded: 2.6 gives 3.
            return Math.round(valDp);
        }
        // Example: with a density of 2, 10dp gives 20px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valDp, displayMetrics));
    }

    public static TextView obtainMeasureView() {
        CoreActivity current = CoreActivity.getCurrent();
        if (current == null) {
            return null;
        }
        final String prefKey = "measure_view";
        var bound = current.extras.get(prefKey);
        // A value under the same key that is not a TextView is treated as a conflict: logged, and
        // null is returned.
        if (bound != null && !TextView.class.isAssignableFrom(bound.getClass())) {
            AppLog.logError("Core-bound retrieval error: Name and type mismatch.");
            return null;
        }
        if (bound == null) {
            // Created once per activity and reused by every later call, since it is stored back
            // under the key.
            SpanEditText created = new SpanEditText(current);
            created.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bound = created;
            current.extras.put(prefKey, bound);
        }
        return TextView.class.cast(bound);
    }

    public static void drawText(Canvas canvas, SpannableStringBuilder text, int maxWidth, int maxHeight, int textAlignment, float letterSpacing, float lineSpacing) {
        TextView promptView = obtainMeasureView();
        if (promptView == null) {
            AppLog.logWarning("No measureView available, cannot proxy draw text.");
            return;
        }
        synchronized (promptView) {
            // Text size is not set here, so drawing uses whatever size the last measureText call
            // left on the shared view.
            promptView.setText(text);
            promptView.setTextAlignment(textAlignment);
            promptView.setLetterSpacing(letterSpacing);
            promptView.setLineSpacing(0f, lineSpacing);
            // Lays the view out at exactly maxWidth by maxHeight from the origin before drawing it
            // onto the given canvas.
            promptView.layout(0, 0, maxWidth, maxHeight);
            promptView.draw(canvas);
        }
    }

    public static Pair<Integer, Integer> measureText(int maxWidth, int maxHeight, CharSequence text, float textSize, int textAlignment, float letterSpacing, float lineSpacing) {
        TextView promptView = obtainMeasureView();
        if (promptView == null) {
            return null;
        }
        synchronized (promptView) {
            promptView.setText(text);
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            promptView.setTextAlignment(textAlignment);
            promptView.setLetterSpacing(letterSpacing);
            promptView.setLineSpacing(0f, lineSpacing);
            // maxWidth and maxHeight are handed to measure as MeasureSpec values, so callers must
            // pass encoded specs rather than raw pixel counts.
            promptView.measure(maxWidth, maxHeight);
            // Read inside the lock so another caller cannot change the settings before the result
            // is taken.
            return new Pair<>(promptView.getMeasuredWidth(), promptView.getMeasuredHeight());
        }
    }

    public static View inflateView(Context context, int layoutId, LinearLayout viewParent, boolean attachToParent) {
        var inflated = LayoutInflater.from(context).inflate(layoutId, viewParent, attachToParent);
        // A ViewGroup is scaled along with all its descendants, any other view alone; when
        // attachToParent is true, inflate returns viewParent, so the scaling covers the parent's
        // tree.
        if (inflated instanceof ViewGroup) {
            UiScale.applyScaleRecursive((ViewGroup)inflated);
        }
        else {
            UiScale.applyScale(inflated);
        }
        return inflated;
    }

}
