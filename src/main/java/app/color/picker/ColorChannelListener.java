package app.color.picker;

import app.util.callback.IntCallback;

import java.util.function.Consumer;

/** Passes a picked color to the wrapped consumer and shows it on the palette view. */
public final class ColorChannelListener implements IntCallback {
    public final Consumer listener;
    public final PaletteView view;

    public ColorChannelListener(PaletteView view, Consumer listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onValue(int value) {
        PaletteView v = view;
        // The raw Consumer receives a boxed Integer, and it is told before the view stores the
        // value and redraws.
        listener.accept(value);
        v.color = value;
        v.invalidate();
    }
}
