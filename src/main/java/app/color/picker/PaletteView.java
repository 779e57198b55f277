/*
 * A round button showing the drawing palette color. A click attaches the editor's color picker and
 * opens it under the fixed key "draw_palette" with the current color. Each picked value goes to
 * the consumer fetched at that moment and is shown on this view through ColorChannelListener. The
 * picker is then passed to the tool handler along with the same callback list given to show.
 */
package app.color.picker;

import app.editor.EditorTab;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.signin.CallbackAdapter;
import app.toolbar.BatchSetActionSupplier;
import app.buttons.BaseButton;
import app.util.callback.IntCallback;
import app.util.observers.CallbackList;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

import java.util.function.Consumer;
import java.util.function.Supplier;

@SuppressLint("ViewConstructor")
public final class PaletteView extends BaseButton {

    public int color;
    public final Supplier<Consumer<Integer>> consumerSupplier;
    public final boolean allowChange;
    public final EditorTab editor;
    public final String key;
    public final ColorSelectListener toolHandler;
    public final boolean allowAlpha;
    public float radius;

    public PaletteView(EditorTab editor,
            BatchSetActionSupplier sel,
            CallbackAdapter adapter,
            int initialColor, boolean allowAlpha) {
        super(editor.activity2, (android.view.View.OnClickListener) null);
        this.editor = editor;
        this.key = "draw_palette";
        this.consumerSupplier = sel;
        this.toolHandler = adapter;
        this.color = initialColor;
        this.allowAlpha = allowAlpha;
        this.allowChange = true;
    }

    @Override
    public void handleClick() {
        super.handleClick();
        EditorTab editor = this.editor;
        ColorPickerGroup cpg = editor.getColorPicker();
        cpg.attach(editor);
        // The consumer is fetched on every click, so the supplier can hand out a different target
        // each time.
        Consumer<Integer> consumer = consumerSupplier.get();
        IntCallback colorConsumer = new ColorChannelListener(this, consumer);
        CallbackList sel = new CallbackList();
        // allowChange is always true, so the picker may change the color.
        cpg.show(key, colorConsumer, color, allowAlpha, allowChange, sel);
        toolHandler.onColorSelected(cpg, this, sel);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The radius is kept at a quarter of size; for example, a size of 40 gives 10.
        radius = size / 4f;
    }
}
