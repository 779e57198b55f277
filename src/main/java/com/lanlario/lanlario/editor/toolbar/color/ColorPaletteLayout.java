/*
 * Lays out palette swatches as a grid of rows by columns, with each cell a square the size of a
 * toolbar button. Measuring always claims that grid size, whatever the parent offers, and layout
 * fills the grid column by column.
 */
package com.lanlario.lanlario.editor.toolbar.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.buttons.ButtonGroup;
import app.color.picker.ColorSwatchButton;

import com.lanlario.lanlario.ui.toolbar.Toolbar;

public class ColorPaletteLayout extends ViewGroup {
    public String paletteName;
    public final ButtonGroup<ColorSwatchButton> swatches = new ButtonGroup<>();

    public int rows, columns;
    public ColorPickerGroup picker;

    public ColorPaletteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int toolbarHeight = Toolbar.getButtonSize();
        int childIndex = 0;
        // Children fill each column from top to bottom before moving to the next, so with 2 rows
        // child 3 sits at column 1, row 1. There must be at least rows times columns children.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                View view = getChildAt(childIndex);
                int left = i * toolbarHeight;
                int top = j * toolbarHeight;
                view.layout(left, top, left + toolbarHeight, top + toolbarHeight);
                childIndex++;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int toolbarHeight = Toolbar.getButtonSize();
        int availableHeight = toolbarHeight * rows;
        setMeasuredDimension(columns * toolbarHeight, availableHeight);
    }
}
