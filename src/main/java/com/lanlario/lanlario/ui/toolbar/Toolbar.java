/*
 * Lays out items along its orientation, turning margins given in button sizes into pixels from
 * buttonSize. buttonSize is fixed when the toolbar is created. addButton sizes a button before
 * adding it, and spacers are quarter-button squares. setClickMode walks the view tree:
 * ClickModeAware views get the mode, and only other groups are descended into.
 */
package com.lanlario.lanlario.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.buttons.BaseButton;
import app.editor.ui.ClickModeAware;

import com.lanlario.lanlario.ui.ClickMode;

import ui.UiScale;

/**
 * A row of toolbar items. Items get margins given in button sizes; buttons added with addButton
 * take this toolbar's button size.
 */
public class Toolbar extends LinearLayout implements ClickModeAware {
    /** Side of a default toolbar button in dp, before the UI scale. */
    public static final float BUTTON_SIZE_DP = 48f;

    /**
     * Taken from the UI scale at construction; a later scale change does not resize an existing
     * toolbar.
     */
    public int buttonSize = getButtonSize();

    public Toolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor leaves orientation to the layout attributes, and LinearLayout defaults
        // to horizontal.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Side of a default toolbar button in px at the current UI scale. */
    public static int getButtonSize() {
        return UiScale.scaleToInt(BUTTON_SIZE_DP);
    }

    /**
     * Adds a view with a margin before and after it, each given as a fraction of the button size.
     */
    public void addItem(float marginBefore, float marginAfter, View view) {
        // In a row an item is one button tall; in a column it fills the width and wraps its
        // height.
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Items run along the toolbar; in a row they are a button tall, so the row is too.
        var params = horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonSize)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Example: with buttonSize 96, margins 0.25 and 0.5 become 24 and 48 pixels.
        int before = Math.round(marginBefore * buttonSize), after = Math.round(marginAfter * buttonSize);
        if (horizontal) {
            params.leftMargin = before;
            params.rightMargin = after;
        } else {
            params.topMargin = before;
            params.bottomMargin = after;
        }
        addView(view, params);
    }

    /** Adds a button sized to this toolbar's button size. */
    public void addButton(float marginBefore, float marginAfter, BaseButton button) {
        // The button is sized first, so its own size matches the row height that addItem gives it.
        button.setSize(buttonSize);
        addItem(marginBefore, marginAfter, button);
    }

    /** Adds an empty gap of a quarter button between groups of items. */
    public void addSpacer() {
        // A square gap, so it works in either orientation, e.g. 24 by 24 for 96-pixel buttons.
        var params = new LinearLayout.LayoutParams(buttonSize / 4, buttonSize / 4);
        addView(new View(getContext()), params);
    }

    /** Sets the click mode of every item, including those inside nested groups. */
    @Override
    public void setClickMode(ClickMode mode) {
        setClickMode(this, mode);
    }

    public static void setClickMode(ViewGroup group, ClickMode mode) {
        for (int i = 0, n = group.getChildCount(); i < n; ++i) {
            View child = group.getChildAt(i);
            // A ClickModeAware group handles its own children, so the walk does not descend into
            // it.
            if (child instanceof ClickModeAware)
                ((ClickModeAware) child).setClickMode(mode);
            else if (child instanceof ViewGroup)
                setClickMode((ViewGroup) child, mode);
        }
    }
}
