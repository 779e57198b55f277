/*
 * Draws two crossing strokes and a square in a new notebook, selects all three with a pen drag,
 * and works the floating bar beside the selection: a colour picked through the palette, then a
 * stroke width scale typed into the number popup. Values are read from the objects' color and
 * strokeWidth fields. Colour is also read from the pixels of the rendered frame, which update
 * asynchronously and so are polled with runUntil. Undo and Redo are checked both on the fields and
 * on the drawn pixels.
 */
package app.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import annotation.DrawAnnotation;
import app.buttons.BaseButton;
import app.color.picker.PaletteView;
import app.editor.EditorTestBase;
import app.shapes.RectShape;
import app.toolbar.view.ToolbarView;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J42: the floating bar beside a selection sets colour and stroke width scale, undoably. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionPropertiesTest extends EditorTestBase {
    @Test
    public void colourAndWidthScaleThroughContextBar() {
        openNewNotebook();
        click("Draw tool");
        // Two strokes cross near (125, 155), the pixel that inkIsGreen samples.
        pen(100, 150, 150, 160);
        pen(100, 160, 150, 150);
        click("Shapes tool");
        click("Square tool");
        pen(100, 200, 180, 240);
        click("Select tool");
        // The select drag spans both strokes and the square, hence three selected items.
        pen(80, 130, 220, 260);
        assertEquals(3, view.selection.selectedItems.size());
        DrawAnnotation ink = objects(DrawAnnotation.class).get(0);
        RectShape rect = objects(RectShape.class).get(0);
        // The original values are kept to check the width scale and the later undos against.
        int inkColour = ink.color.value;
        float inkWidth = ink.strokeWidth.value, rectWidth = rect.strokeWidth.value;

        // Group, colour, width scale, stroke and fill swatches: more than three sit behind one button.
        ToolbarView bar = view.selection.transformHelper.anchor;
        assertTrue(bar.attached);
        // Collapsed, the bar shows a single button; tapping it shows all of them.
        assertEquals(1, bar.getChildCount());
        tap(bar.getChildAt(0));
        assertTrue(bar.getChildCount() > 3);

        // The palette button is matched by view type alone, with any click listener.
        tap(button(bar, PaletteView.class, null));
        editor.colorPicker.hexInput.setText("#00FF00");
        AppHarness.idle();
        // The field changes after one idle, before the frame does; the pixels are polled next.
        assertEquals(0xFF00FF00, ink.color.value);
        AppHarness.runUntil(() -> inkIsGreen(), 5000); // the short, cached stroke is drawn anew

        // The width-scale button is a BaseButton found by its listener type, since the bar holds
        // several BaseButtons.
        tap(button(bar, BaseButton.class, WidthScaleClickListener.class));
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.number_input)).setText("2");
        input.findViewById(R.id.number_input_ok).performClick();
        AppHarness.idle();
        // A scale of 2 doubles the width of each selected item, both the ink's and the square's,
        // within 0.01.
        assertEquals(inkWidth * 2, ink.strokeWidth.value, 0.01f);
        assertEquals(rectWidth * 2, rect.strokeWidth.value, 0.01f);

        // This Undo reverts only the width scale; the colour stays green until the next Undo.
        click("Undo");
        assertEquals(inkWidth, ink.strokeWidth.value, 0.01f);
        assertEquals(rectWidth, rect.strokeWidth.value, 0.01f);
        click("Draw tool"); // the selection ends: the crossing strokes share one cached layer
        // This Undo reverts the colour, so the stroke must be drawn again in its first colour.
        click("Undo");
        assertEquals(inkColour, ink.color.value);
        AppHarness.runUntil(() -> !inkIsGreen(), 5000); // its tile is drawn again off the page's thread
        click("Redo");
        AppHarness.runUntil(() -> inkIsGreen(), 5000);
    }

    /** Whether the stroke shows green at its middle. */
    private boolean inkIsGreen() {
        int pixel = frame().getPixel(125, 155);
        // A pixel counts as green only when its green channel exceeds its red by more than 0x40;
        // the original ink colour is never compared directly.
        return Color.green(pixel) - Color.red(pixel) > 0x40;
    }

    /** The bar's button of this type whose click listener is of listenerType (any, if null). */
    private static <T extends View> T button(ToolbarView bar, Class<T> type, Class<?> listenerType) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // When a listener type is given, every child of the right view type is cast to
            // BaseButton.
            if (type.isInstance(child) && (listenerType == null || listenerType.isInstance(((BaseButton) child).clickListener)))
                return type.cast(child);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the context bar");
    }
}
