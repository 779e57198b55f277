package app.color.picker;

import app.util.callback.IntCallback;

/** Runnable that sets the color of a ColorBaseView and calls onValue if selected. Used by ColorBaseView.setColor. */
public final class ColorUpdateTask implements Runnable {
    public final ColorBaseView view;
    public final int newColor;

    public ColorUpdateTask(ColorBaseView view, int newColor) {
        this.view = view;
        this.newColor = newColor;
    }

    @Override
    public void run() {
        ColorBaseView v = this.view;
        int newColor = this.newColor;
        v.color = newColor;
        IntCallback onValue = v.colorListener;
        if (onValue != null) {
            // Unselected views change color silently; only the selected one passes it to the
            // listener.
            if (v.selected) {
                onValue.onValue(newColor);
            }
        }
        // Redraws on every update, with or without a listener.
        v.invalidate();
    }
}
