/*
 * A circle button whose radius shows a size value. Receiving progress or being selected updates
 * the radius and forwards the value to a listener. With the STROKE style, a white filled disc is
 * drawn first and then the black circle; any other style draws only the black circle in that
 * style.
 */
package app.editor.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.buttons.HighlightCircleButton;
import app.util.callback.FloatCallback;

/// Circle button that previews a size value.
@SuppressLint("ViewConstructor")
public final class CircleSizePreview extends HighlightCircleButton implements FloatCallback {
    public final Paint.Style style;
    public float size3;
    public final FloatCallback listener;
    @Override
    public final void onProgress(float arg) {
        // Only resizes when the value differs, but the listener is told every time, even when the
        // value is unchanged.
        if(arg != size3) setSize(arg);
        listener.onProgress(arg);
    }
    public CircleSizePreview(final Context context, final FloatCallback callback, final float size1, final Paint.Style style1) {
        super(context);
        listener = callback;
        setSize(size1);
        style = style1;
    }
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == Paint.Style.STROKE) {
            // -1 is opaque white as an ARGB int.
            paint.setColor(-1);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, size3, paint);
        }
        // -16777216 is 0xFF000000, opaque black.
        paint.setColor(-16777216);
        paint.setStyle(style);
        canvas.drawCircle(centerX, centerY, size3, paint);
    }

    @Override public final void onMeasure(int arg,int arg1) {
        int i = View.resolveSize(size, arg1);
        // Height is the button size, within the height spec; width is at least the highlight
        // diameter, so a height of 40 with radius 30 gives a width of 60.
        setMeasuredDimension((int) Math.max(i, getHighlightRadius() * 2), i);
    }

    /**
     * Selecting re-sends the current size, so the listener receives this preview's value as soon
     * as it is chosen.
     */
    @Override public final void select() { super.select(); onProgress(size3); }
    /**
     * The radius is set to the size itself, so a size of 5 gives a radius of 5.
     */
    public void setSize(float arg) { size3 = arg; setRadius(arg); invalidate(); }
}
