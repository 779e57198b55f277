/*
 * Updates the color-picker toolbar's hint and color circle whenever its tool reports a color.
 */
package app.editor.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.color.picker.ColorCircleView;
import app.core.CommonUtils;
import app.util.listeners.BooleanListener;

public final class ColorSelectionListener implements BooleanListener {
    public final ColorPickerToolbar picker;
    @Override
    public final boolean invoke(Object value) {
        Integer color = (Integer) value;
        TextView hint = picker.hint;
        ColorCircleView circle = picker.picker;
        // A null color means nothing is picked, so the hint returns to an instruction and the
        // circle hides.
        if (color == null) {
            hint.setText("Tap to pick the color");
            circle.setVisibility(View.GONE);
        } else {
            // The second argument is true only when alpha is not 255: 0x80FF0000 gives true and
            // 0xFFFF0000 gives false.
            hint.setText(CommonUtils.toHexColorString(color.intValue(), Color.alpha(color.intValue()) != 255));
            circle.onValue(color);
            circle.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public ColorSelectionListener(ColorPickerToolbar picker) {
        this.picker = picker;
    }
}
