/*
 * A palette slot that either holds a saved color or, while empty, draws a gray circle with a plus
 * icon. Tapping a filled slot makes it the group's selected swatch and applies its color. Tapping
 * an empty slot stores the group's current color in it, and tapping a selected slot deselects it.
 * A long press opens a Replace/Clear menu and swallows the tap that follows. edit writes the slot
 * to preferences under prefKey.
 */
package app.color.picker;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.appcompat.widget.PopupMenu;

import app.buttons.HighlightCircleButton;
import app.signin.TaskMenuCallback;
import ui.ColorPalette;
import app.ui.compat.DrawableCompat;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.ui.ClickMode;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

public final class ColorSwatchButton extends ColorBaseView {

    /**
     * Null means the slot is empty. It is set by setColor and decides both drawing and tap
     * handling.
     */
    public Integer paletteColor = null;
    public String prefKey;
    public final ColorPickerGroup group2;

    public ColorSwatchButton(ColorPickerGroup group) {
        super(group.getEditor().activity2);
        this.group2 = group;
        addIcon = DrawableCompat.getDrawable(getContext(), R.drawable.ic_plus);
        addIcon.setColorFilter(ColorPalette.baseFilter);
        setDeselectable(true);
        setClickMode(ClickMode.ON_UP);
    }

    @Override
    public void handleClick() {
        // Set by a long press and cleared on the next touch down, so releasing a long press does
        // not also count as a tap.
        if (suppressTap) {
            return;
        }
        ColorPickerGroup group = group2;
        if (selected) {
            deselect();
            // The group's reference is cleared only if it still points at this swatch.
            if (group.selectedSwatch == this) group.selectedSwatch = null;
        } else {
            Integer pc = getPaletteColor();
            if (pc != null) {
                HighlightCircleButton prev = group.selectedSwatch;
                // The previous swatch is deselected so the group's selection moves to this one.
                if (prev != null) prev.deselect();
                group.selectedSwatch = this;
                group.setColor(pc);
                select();
                // The group's callbacks run only when the group is set to close on pick.
                if (group.closeOnPick && group.callbacks != null) group.callbacks.call();
            } else {
                // An empty slot captures the group's current color, which also fills paletteColor
                // through the overridden setColor.
                setColor(group.color);
            }
        }
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {
        Integer pc = paletteColor;
        // An empty slot removes its preference key instead of storing a value.
        if (pc == null) {
            editor.remove(prefKey);
        } else {
            editor.putInt(prefKey, pc);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        suppressTap = false;
        return super.onDown(e);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paletteColor != null) {
            super.onDraw(canvas);
        } else {
            // Default state "+" button.
            paint.setColor(Color.LTGRAY);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, getRadius(), paint);
            // The plus icon is inset by 30% of the toolbar button size on each side; a 100-pixel
            // button gives an inset of 30 pixels.
            int sizeInset = Math.round(Toolbar.getButtonSize() * 0.30f);
            addIcon.setBounds(sizeInset, sizeInset,
                    getWidth() - sizeInset,
                    getHeight() - sizeInset);
            addIcon.draw(canvas);
        }
    }

    public boolean suppressTap = false;

    @Override
    public void onLongPress(MotionEvent e) {
        PopupMenu menu =
                new PopupMenu(getContext(), this);
        Menu menu2 = menu.getMenu();
        menu2.add("Replace");
        menu2.add("Clear");
        menu.setOnMenuItemClickListener(new TaskMenuCallback(this, 1));
        menu.show();
        suppressTap = true;
    }

    public void setColor(int color) {
        super.setColor(color);
        // paletteColor is set after the base update, so the slot counts as filled from then on.
        paletteColor = color;
    }

    /** Clears the selection and a pending long-press swallow, as when the palette is rebound. */
    public void refreshState() {
        suppressTap = false;
        if (selected) deselect();
    }

    public Integer getPaletteColor() {
        return paletteColor;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A larger radius than the base view's quarter; a size of 70 gives 20.
        setRadius(size / 3.5f);
    }

    public final Drawable addIcon;

    public static final int NONE = 0;

}
