/*
 * Toolbar button that shows an icon with a colored bar beside it and opens the host tab's color
 * picker when tapped. It passes itself to the picker, and onValue forwards incoming values to
 * setColor. setColor drops repeats and otherwise hands a ColorApplier to ReentryGuard, which
 * updates the color field, informs colorChangeListener and repaints. The color field is the one
 * value read by onDraw, handleClick and getColor.
 */
package app.editor.toolbar;

import app.buttons.BaseButton;
import app.core.ReentryGuard;
import app.editor.EditorTab;
import app.util.callback.IntCallback;
import app.util.observers.CallbackList;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import java.util.function.Consumer;

@SuppressLint("ViewConstructor")
public final class ColorSwatchButton extends IconButton implements IntCallback {
    public final EditorTab host;
    public final BaseButton.ColorSelectListener pickListener;
    public final String paletteKey;
    public final Consumer<Integer> colorChangeListener;
    public final boolean showOpacity, showHistory;
    /**
     * Current swatch color, written by the constructor and ColorApplier and read when drawing and
     * when opening the picker.
     */
    public int color;

    public ColorSwatchButton(EditorTab host, int color, Drawable icon, Consumer colorChangeListener,
                             BaseButton.ColorSelectListener pickListener) {
        super(host.activity, icon);
        this.host = host;
        this.paletteKey = "shape_palette";
        this.colorChangeListener = colorChangeListener;
        this.pickListener = pickListener;
        this.showOpacity = true;
        this.showHistory = true;
        this.color = color;
    }

    @Override
    public final void handleClick() {
        super.handleClick();
        ColorPickerGroup picker = host.getColorPicker();
        // A fresh task list is made on each tap, and the same instance goes to both the picker and
        // pickListener.
        CallbackList popupTasks = new CallbackList();
        picker.show(paletteKey, this, color, showOpacity, showHistory, popupTasks);
        pickListener.onColorSelected(picker, this, popupTasks);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is inset vertically by (verticalInset + 0.2) of the icon size at top and
        // bottom.
        float lineMargin = (verticalInset + 0.2f) * iconSize;
        // The bar sits just right of the square icon area: with a height of 40 it spans x from 40
        // to 44, inside the 52-pixel width set by onMeasure.
        float lineStartX = getHeight() * 1f;
        float lineEndX = getHeight() * 1.1f;
        float lineY = lineMargin;
        float lineY2 = iconSize - lineMargin;

        Paint paint = this.paint;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(lineStartX, lineY, lineEndX, lineY2, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sy = MeasureSpec.getSize(heightMeasureSpec);

        // An unspecified or zero height falls back to the toolbar's standard button size.
        if (sy < 1)
            sy = Toolbar.getButtonSize();

        // Width is 1.3 times the height to leave room for the color bar, e.g. a height of 40 gives
        // round(52.0) = 52 wide.
        this.setMeasuredDimension(Math.round(1.3f * sy), sy);
    }

    /**
     * Applies the color through the reentry guard if it differs from the current one.
     */
    public void setColor(final int color) {
        // Equal colors return early, so colorChangeListener is never called for a value the button
        // already holds.
        if (color == this.color)
            return;

        ReentryGuard.runGuarded(this, new ColorApplier(this, color));
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Forwards a picked color to {@link #setColor(int)}.
     */
    @Override
    public final void onValue(int value) {
        this.setColor(value);
    }
}
