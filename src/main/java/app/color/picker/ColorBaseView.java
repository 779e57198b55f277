/*
 * A round selectable button that fills its circle with a stored color and reports that color to a
 * listener. Setting the color runs ColorUpdateTask through a reentry guard. Selecting the view
 * pushes its current color to the listener. As an IntCallback, it also lets another source set its
 * color through onValue.
 */
package app.color.picker;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanlario.lanlario.CoreActivity;

import app.buttons.HighlightCircleButton;
import app.core.ReentryGuard;
import ui.UiScale;
import app.util.callback.IntCallback;

@SuppressLint("ViewConstructor")
public class ColorBaseView extends HighlightCircleButton implements IntCallback {

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // The update goes through ReentryGuard keyed on this view instead of assigning the field
        // directly.
        ReentryGuard.runGuarded(this, new ColorUpdateTask(this, color));
    }

    /**
     * Color view must be in selected state for it's color to set on listener
     */
    public void setColorChangeable(IntCallback onValue) {
        this.colorListener = onValue;
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The radius follows a quarter of size after each resize; for example, a size of 48 gives
        // a radius of 12.
        setRadius(size / 4f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, getRadius(), paint);
    }

    public IntCallback colorListener;

    public int color;

    public ColorBaseView(CoreActivity context) {
        super(context);
        setElevation(UiScale.scaleToInt(2f));
    }

    @Override
    public void select() {
        super.select();
        // After the base selection, the current color goes to the listener, if one is set, so
        // picking this view applies its color at once.
        IntCallback onValue = this.colorListener;
        if (onValue != null) {
            onValue.onValue(color);
        }
    }

    @Override
    public void onValue(int value) {
        setColor(value);
    }
}
