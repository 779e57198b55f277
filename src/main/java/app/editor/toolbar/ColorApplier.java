/*
 * Applies a picked color to a swatch button as a deferred task: stores it, notifies the button's
 * color listener, then requests a redraw.
 */
package app.editor.toolbar;

public final class ColorApplier implements Runnable {
    public final ColorSwatchButton owner;
    public final int color;
    @Override
    public final void run() {
        ColorSwatchButton button = owner;
        button.color = color;
        button.colorChangeListener.accept(Integer.valueOf(color));
        button.invalidate();
    }
    public ColorApplier(ColorSwatchButton owner, int color){
        this.owner = owner;
        this.color = color;
    }
}
