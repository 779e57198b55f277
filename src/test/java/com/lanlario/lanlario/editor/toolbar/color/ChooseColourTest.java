package com.lanlario.lanlario.editor.toolbar.color;

import static org.junit.Assert.assertEquals;

import app.color.picker.ColorSwatchButton;
import app.editor.listeners.TextToolbar;
import app.textedit.DirectWritingController;
import app.textedit.EditorDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J55: a colour circle tapped again opens the picker; a hex entry sets the circle and the tool's colour; a tap on an empty swatch stores it, a tap on a stored one uses it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseColourTest {
    @Test
    public void hexEntryAndSwatches() {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        TextToolbar bar = (TextToolbar) d.bar(text);
        EditorDriver.click(bar.redPalette);
        assertEquals(0xFFFF0000, text.textColor);
        EditorDriver.click(bar.redPalette);
        ColorPickerGroup picker = d.editor.colorPicker;
        picker.hexInput.setText("#FF00FF80");
        EditorDriver.later(50);
        assertEquals(0xFF00FF80, bar.redPalette.getColor());
        assertEquals(0xFF00FF80, text.textColor);

        ColorSwatchButton swatch = picker.palette.swatches.getButton(0);
        EditorDriver.click(swatch);
        assertEquals(0xFF00FF80, (int) swatch.paletteColor);
        picker.hexInput.setText("#FF112233");
        EditorDriver.later(50);
        assertEquals(0xFF112233, text.textColor);
        EditorDriver.click(swatch);
        EditorDriver.later(50);
        assertEquals(0xFF00FF80, text.textColor);
    }
}
