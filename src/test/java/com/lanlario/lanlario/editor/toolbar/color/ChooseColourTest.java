/*
 * Robolectric tests, with native graphics, drive the editor through EditorDriver to check how
 * colours are chosen. They cover the text toolbar's palette circle, the picker's hex field, its
 * stored swatches, and the eyedropper feeding the pen. Steps that edit the picker advance
 * scheduled time with EditorDriver.later before asserting.
 */
package com.lanlario.lanlario.editor.toolbar.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.TextView;

import app.color.picker.ColorSwatchButton;
import app.editor.listeners.DrawToolPanel;
import app.editor.listeners.TextToolbar;
import app.textedit.DirectWritingController;
import app.textedit.EditorDriver;

import com.lanlario.lanlario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J55 J56: a colour circle tapped again opens the picker; a hex entry sets the circle and the tool's colour; a tap on an empty swatch stores it, a tap on a stored one uses it; the eyedropper samples the page (a touch at its very edge is ignored) and DONE gives it to the tool. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseColourTest {
    @Test
    public void hexEntryAndSwatches() {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        TextToolbar bar = (TextToolbar) d.bar(text);
        // The first tap selects the red circle, giving the text tool opaque red.
        EditorDriver.click(bar.redPalette);
        assertEquals(0xFFFF0000, text.textColor);
        // A second tap on the already chosen circle opens the colour picker.
        EditorDriver.click(bar.redPalette);
        ColorPickerGroup picker = d.editor.colorPicker;
        picker.hexInput.setText("#FF00FF80");
        // Advances the scheduler 50 ms, so the hex entry has been handled before the circle and
        // the tool are read.
        EditorDriver.later(50);
        assertEquals(0xFF00FF80, bar.redPalette.getColor());
        assertEquals(0xFF00FF80, text.textColor);

        ColorSwatchButton swatch = picker.palette.swatches.getButton(0);
        // The swatch is still empty, so this tap stores the current colour, 0xFF00FF80, instead of
        // applying one.
        EditorDriver.click(swatch);
        assertEquals(0xFF00FF80, (int) swatch.paletteColor);
        picker.hexInput.setText("#FF112233");
        EditorDriver.later(50);
        assertEquals(0xFF112233, text.textColor);
        // Now that it holds a colour, the swatch applies it, undoing the later hex entry of
        // 0xFF112233.
        EditorDriver.click(swatch);
        EditorDriver.later(50);
        assertEquals(0xFF00FF80, text.textColor);
    }

    @Test
    public void eyedropperSamplesThePage() {
        EditorDriver d = new EditorDriver(false);
        EditorDriver.click(d.button("Draw tool"));
        DrawToolPanel bar = (DrawToolPanel) d.bar(d.view.penTool);
        EditorDriver.click(bar.colors.getButton(0));
        assertEquals(0xFF000000, d.view.penTool.color);
        d.editor.colorPicker.findViewById(R.id.color_eyedropper).performClick();
        // Lets the eyedropper open and the page settle before touches are sent in view
        // coordinates.
        EditorDriver.later(400);
        d.settle();
        PointF p = d.toView(100, 100);
        float edge = d.view.getWidth() - 0.3f; // rounds to the width: no pixel there
        d.pen(MotionEvent.ACTION_DOWN, p.x, p.y);
        // The drag ends on the edge column, a touch the eyedropper ignores, so it must not disturb
        // the sample.
        d.pen(MotionEvent.ACTION_MOVE, edge, p.y);
        d.pen(MotionEvent.ACTION_UP, edge, p.y);
        d.tap(100, 100); // the blank page's white
        EditorDriver.later(50);
        EditorDriver.click(EditorDriver.find(d.app.activity.getWindow().getDecorView(), v -> v instanceof TextView && "DONE".contentEquals(((TextView) v).getText())));
        EditorDriver.later(50);
        // DONE returns to the pen tool, which now carries the sampled white, as does its first
        // colour button.
        assertSame(d.view.penTool, d.view.getTool());
        assertEquals(0xFFFFFFFF, d.view.penTool.color);
        assertEquals(0xFFFFFFFF, bar.colors.getButton(0).getColor());
    }
}
