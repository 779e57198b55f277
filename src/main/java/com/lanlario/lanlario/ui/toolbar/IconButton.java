/*
 * A BaseButton that draws a drawable icon into a square sized from the view's smaller side. The
 * convenience constructors end in the listener form, which loads the icon and tints it through
 * setIcon. onSizeChanged records the square size that onDraw uses to place the icon. A long press
 * goes to pressListener, separate from the click listener, and only while the button is enabled.
 */
package com.lanlario.lanlario.ui.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import app.buttons.BaseButton;

import ui.ColorPalette;

/**
 * A square toolbar button that draws a tinted icon, inset on each side by a fraction of its size.
 */
public class IconButton extends BaseButton {
    public Drawable icon;
    /** Side of the square the icon is drawn in: the smaller of the view's width and height. */
    public float iconSize;
    /** Insets of the icon on each side, as fractions of iconSize. */
    public float horizontalInset = 0.2f, verticalInset = 0.2f;
    /** Called on a long press. */
    public View.OnClickListener pressListener;

    public IconButton(Context context) {
        // The cast selects the BaseButton constructor that takes a click listener.
        super(context, (View.OnClickListener) null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        // An inflated button has no icon until setIcon is called, so it draws blank until then.
        super(context, attrs);
    }

    public IconButton(Context context, int iconRes) {
        this(context, iconRes, (View.OnClickListener) null);
    }

    public IconButton(Context context, int iconRes, View.OnClickListener listener) {
        this(context, AppCompatResources.getDrawable(context, iconRes), listener);
    }

    public IconButton(Context context, int iconRes, String tooltip, View.OnClickListener listener) {
        this(context, iconRes, listener);
        setTooltipText(tooltip);
    }

    public IconButton(Context context, Drawable icon) {
        this(context, icon, (View.OnClickListener) null);
    }

    public IconButton(Context context, Drawable icon, View.OnClickListener listener) {
        super(context, listener);
        setIcon(icon);
    }

    public IconButton(Context context, Drawable icon, float inset) {
        this(context, icon, (View.OnClickListener) null);
        // The insets are only read in onDraw, so setting them after setIcon takes effect on the
        // next draw.
        horizontalInset = verticalInset = inset;
    }

    /** Replaces the icon, tinted with the icon colour; null leaves the button blank. */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            // mutate gives this button its own drawable state, so the colour filter does not carry
            // over to other users of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(ColorPalette.baseFilter);
        }
        icon = drawable;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller side, so the square fits both ways; onDraw skips drawing while it is 0.
        iconSize = Math.min(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable icon = this.icon;
        if (icon == null || iconSize <= 0)
            return;
        // The icon sits in the leftmost square of the view, centred vertically.
        int padX = Math.round(horizontalInset * iconSize), padY = Math.round(verticalInset * iconSize);
        // height comes from BaseButton. For a 48 wide, 60 high view with insets 0.2, iconSize is
        // 48, each pad is round(9.6) = 10, top is 6, and the bounds are 10, 16, 38, 44.
        int top = Math.round((height - iconSize) / 2f);
        int side = Math.round(iconSize);
        icon.setBounds(padX, top + padY, side - padX, top + side - padY);
        icon.draw(canvas);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A disabled button ignores long presses as well as clicks.
        if (enabled && pressListener != null)
            pressListener.onClick(this);
    }
}
