/*
 * Small working replacement for com.github.clans.fab.FloatingActionMenu (the Clans
 * FloatingActionButton library is served by no registry here), with the members the app calls:
 * a round menu button in the bottom-right corner that opens and closes a column of ActionButtons,
 * each with its label to its left. Its own two views, the button and its icon, stay the last two
 * children; buttons are added before them and their labels after.
 */
package com.lanlario.lanlario.ui.fab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fab.MenuItemView;
import app.files.browser.ActionClickListener;
import fab.ActionButton;

public class FloatingActionMenu extends ViewGroup {
    /**
     * Buttons plus the menu's own two views; a new button goes in at itemCount - 2.
     */
    public int itemCount;
    /**
     * The menu is open, or opening.
     */
    public boolean opened;
    /**
     * The staggered opening has finished.
     */
    public boolean ready;
    /**
     * Buttons grow in when shown.
     */
    public boolean expanded = true;
    /**
     * The icon turns when the menu opens and closes.
     */
    public boolean useAnimators = true;
    /**
     * Colour of the backdrop shown while the menu is open; 0 (transparent) for none.
     */
    public int showDelay = Color.TRANSPARENT;
    public final ValueAnimator showAnimator;
    /**
     * An icon animation used instead of the turn when set.
     */
    public AnimatorSet animatorSet;
    public final ObjectAnimator rotateAnimator;
    public final ObjectAnimator hideAnimator;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between two buttons of the staggered opening.
     */
    public int itemDelay = 50;
    public final MenuItemView menuButton;
    public final ImageView menuIcon;
    public final int spacing;
    public final int labelGap;

    /**
     * Nothing is read from attrs here, unlike the Clans menu, which takes its button colours and
     * size, icon, label style, opening direction and label side from XML attributes. This menu
     * always opens upward from the bottom-right corner, with the add icon and labels to the left.
     */
    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        spacing = Math.round(12 * density);
        labelGap = Math.round(8 * density);

        menuButton = new MenuItemView(context, 56.0f);
        menuButton.setOnClickListener(new ActionClickListener(this, 1));
        menuIcon = new ImageView(context);
        menuIcon.setImageResource(android.R.drawable.ic_input_add);
        menuIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(menuButton);
        addView(menuIcon);
        itemCount = 2;

        rotateAnimator = ObjectAnimator.ofFloat(menuIcon, "rotation", 0.0f, 45.0f);
        hideAnimator = ObjectAnimator.ofFloat(menuIcon, "rotation", 45.0f, 0.0f);
        showAnimator = ValueAnimator.ofArgb(Color.TRANSPARENT, showDelay);
        showAnimator.addUpdateListener(animation -> setBackgroundColor((Integer) animation.getAnimatedValue()));
    }

    public void setMenuButtonColorNormal(int color) {
        menuButton.setColorNormal(color);
    }

    public void setMenuButtonColorPressed(int color) {
        menuButton.setColorPressed(color);
    }

    /**
     * Gives a button added to the menu its label, and hides both while the menu is closed.
     */
    public void registerButton(ActionButton button) {
        TextView label = new TextView(getContext());
        label.setText(button.labelText);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(labelGap, labelGap / 2, labelGap, labelGap / 2);
        GradientDrawable back = new GradientDrawable();
        back.setColor(0xCC333333);
        back.setCornerRadius(labelGap / 2f);
        label.setBackground(back);
        label.setOnClickListener(v -> button.callOnClick());
        button.label = label;
        addView(label);
        if (!opened) button.hide(false);
    }

    /**
     * Removes every button and label, and leaves the menu closed.
     */
    public void clearButtons() {
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            if (child != menuButton && child != menuIcon) removeViewAt(i);
        }
        itemCount = 2;
        opened = false;
        ready = false;
        menuIcon.setRotation(0.0f);
    }

    /**
     * Closes the menu: hides the buttons and turns the icon back.
     */
    public void setExpanded(boolean animate) {
        if (!opened) return;
        opened = false;
        ready = false;
        if (showDelay != Color.TRANSPARENT) showAnimator.reverse();
        if (useAnimators) {
            if (animatorSet != null) animatorSet.start();
            else {
                rotateAnimator.cancel();
                hideAnimator.start();
            }
        }
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child instanceof MenuItemView && child != menuButton) ((MenuItemView) child).hide(animate);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int column = 0, labels = 0, height = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child instanceof MenuItemView) {
                column = Math.max(column, child.getMeasuredWidth());
                height += child.getMeasuredHeight() + (height > 0 ? spacing : 0);
            } else if (child != menuIcon) {
                labels = Math.max(labels, child.getMeasuredWidth() + labelGap);
            }
        }
        int width = column + labels + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The menu button sits in the bottom-right corner and the buttons stack above it, the last
     * added nearest; each label is centred on its button's row, to its left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = r - l - getPaddingRight() - menuButton.getMeasuredWidth() / 2;
        int bottom = b - t - getPaddingBottom();
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            if (!(child instanceof MenuItemView) || child.getVisibility() == GONE) continue;
            MenuItemView item = (MenuItemView) child;
            int w = item.getMeasuredWidth(), h = item.getMeasuredHeight();
            int top = bottom - h;
            item.layout(centerX - w / 2, top, centerX + w / 2, bottom);
            if (item == menuButton) menuIcon.layout(centerX - w / 2, top, centerX + w / 2, bottom);
            TextView label = item.label;
            if (label != null) {
                int lw = label.getMeasuredWidth(), lh = label.getMeasuredHeight();
                int right = centerX - w / 2 - labelGap;
                int labelTop = top + (h - lh) / 2;
                label.layout(right - lw, labelTop, right, labelTop + lh);
            }
            bottom = top - spacing;
        }
    }
}
