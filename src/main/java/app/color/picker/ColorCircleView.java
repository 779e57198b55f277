/*
 * A button with no click listener of its own that draws a filled circle in a color set through
 * onValue. The circle is centered, with a radius of a quarter of the view's width.
 */
package app.color.picker;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.action.BaseScreen;
import app.buttons.BaseButton;
import app.util.callback.IntCallback;

public final class ColorCircleView extends BaseButton implements IntCallback {

    public int color = 0;

    public ColorCircleView(BaseScreen activity) {
        super(activity.activity2, (android.view.View.OnClickListener) null);
    }

    @Override
    public void onValue(int value) {
        // An unchanged color is ignored, so it costs no redraw.
        if (value != color) {
            color = value;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(w / 2f, h / 2f, w * 0.25f, paint);
    }
}
