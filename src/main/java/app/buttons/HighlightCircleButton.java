/*
 * Button that paints a filled accent circle behind itself while selected and keeps at most one
 * selected member per group. A click first runs the base listener, then selects, deselects or
 * reselects depending on the current state and on deselectable.
 */
package app.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.editor.ui.SelectListener;

import ui.ColorPalette;

public abstract class HighlightCircleButton extends BaseButton {

    // Does the circle highlight when selected
    public boolean selected;

    // Can the selection be undone by clicking the button again.
    public boolean deselectable = false;

    public float radius, highlightRadius;


    public HighlightCircleButton(Context context) {
        super(context, (AttributeSet) null);
    }

    @Override
    public void handleClick() {
        // Selection below changes even when the base call skips the listener because none is set
        // or the view is not clickable.
        super.handleClick();
        if (!selected) {
            select();
        } else if (deselectable) {
            deselect();
        } else {
            onReselect();
        }
    }

    @Override
    public final void notifyGroup() {
        super.notifyGroup();
        // Called when another member of the group is selected; the base call only logs when there
        // is no group.
        if (selected)
            deselect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            // Style and color are set on every draw because the paint is shared with subclasses.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorPalette.blueAccent);
            canvas.drawCircle(centerX, centerY, highlightRadius, paint);
        }
    }


    public final void deselect() {
        selected = false;
        invalidate();
    }

    public void select() {
        selected = true;
        deselectOthers();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Example: a radius of 20 gives a highlight of 26, a ring 6 pixels wide around the
        // content.
        highlightRadius = radius + 6.0f;
    }

    public float getHighlightRadius() {
        return highlightRadius;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void onReselect() {
    }

    public void setOnSelectListener(SelectListener listener) {
    }

    public void setDeselectable(boolean state) {
        deselectable = state;
    }

}
