/*
 * Plain multi-line edit field with no padding, background or shadow.
 */
package app.text.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Borderless, non-focusable multi-line text field.
 */
public class SpanEditText extends AppCompatEditText {

    public SpanEditText(Context context) {
        super(context);
        this.setMinEms(1);
        this.setPadding(0, 0, 0, 0);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setBackground(null);
        // Size is 3 raw pixels, so display density does not scale it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 3);

        setTextColor(Color.BLACK);
        // A zero radius with a transparent color leaves no visible shadow.
        setShadowLayer(0.f, 0, 0, Color.TRANSPARENT);
        setTouchDelegate(null);
        // Not focusable, so it does not take keyboard focus on its own.
        setFocusable(false);
    }
}
