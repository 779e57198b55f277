/*
 * Holds one colour and redraws whenever it changes. As a ColorObserver it takes every colour a
 * picker reports. It measures as a square of the toolbar button size unless the parent's spec says
 * otherwise, and draws a filled circle with a border ring.
 */
package com.lanlario.lanlario.ui.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import top.defaults.colorpicker.ColorObserver;

import ui.ColorPalette;

/**
 * A button showing a colour as a filled circle. Subscribed to a colour picker, it follows the
 * picked colour.
 */
public class ColorPickButton extends View implements ColorObserver {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White until set; the fill uses this value as is, alpha included.
     */
    public int color = Color.WHITE;

    public ColorPickButton(Context context) {
        super(context);
        setClickable(true);
    }

    public ColorPickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
        // fromUser and shouldPropagate are ignored, so every reported colour is shown.
        setColor(color);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = Toolbar.getButtonSize();
        // resolveSize keeps the button size unless the spec is exact, or is an at-most bound
        // smaller than it.
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 80% of half the shorter side, e.g. a 100 by 60 view gets radius 24, which
        // leaves room for the ring.
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        // An outline keeps a white or transparent colour visible.
        paint.setStyle(Paint.Style.STROKE);
        // The ring scales with the circle: one twelfth of the radius with a floor of 1, e.g. 2 at
        // radius 24.
        paint.setStrokeWidth(Math.max(1f, r / 12f));
        paint.setColor(ColorPalette.border);
        canvas.drawCircle(cx, cy, r, paint);
    }
}
