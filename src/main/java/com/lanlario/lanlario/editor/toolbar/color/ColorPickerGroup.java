package com.lanlario.lanlario.editor.toolbar.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.color.ColorSelectionListener;
import app.editor.EditorMode;
import app.listener.CanvasDrawer;
import app.palette.PaletteSwatch;
import app.palette.SwatchSelectAction;
import app.prefs.AppPrefs;
import app.util2.CommonUtils;
import app.util2.ExclusiveRunner;
import app.widget.ButtonGroup;

import editor.resize.Tool;

import top.defaults.colorpicker.ColorPickerView;

/**
 * A group of widgets to pick a color.
 */
public class ColorPickerGroup extends ConstraintLayout implements ColorSelectionListener, TextWatcher {
    public int color;
    public boolean alphaEnabled;

    public EditorMode editor;
    public CanvasDrawer callback;

    public ColorPickerView colorPicker;
    public ColorPaletteLayout palette;
    public ImageView preview;
    public EditText hexInput;

    public Tool overlay;

    public PaletteSwatch selectedSwatch;
    public boolean ready = false;
    public boolean suppressed = false;

    public ColorPickerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picker changes are forwarded; setColor ignores them while unbound or when the color is
     * unchanged.
     */
    @Override
    public final void onColorChanged(int color, boolean userInteracted, boolean released) {
        // Set the color
        setColor(color);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Is the text an hex color?
        int questions = alphaEnabled ? 9 : 7;
        if (s.toString().length() != questions) { // #RRGGBB or #AARRGGBB
            return;
        }

        int color;
        // Malformed text is ignored until the user finishes a valid code.
        try {
            color = Color.parseColor(s.toString());
        } catch (IllegalArgumentException e) {
            return;
        }
        setColor(color);
    }

    public final void bindPalette(String paletteName, CanvasDrawer callback, int defaultColor, boolean alphaEnabled) {
        // ready stays false for the whole rebind, so text and picker updates made by updateViews
        // do not run setColor.
        ready = false;
        this.callback = callback;
        this.color = defaultColor;
        this.alphaEnabled = alphaEnabled;
        this.colorPicker.setEnabledAlpha(alphaEnabled);

        final ColorPaletteLayout palette = this.palette;
        final String oldPaletteName = palette.paletteName;
        // The old palette's swatches are saved before the name changes; nothing is saved on the
        // first bind.
        if (oldPaletteName != null) {
            // Store the colors that the previous palette had
            SharedPreferences.Editor prefEditor = AppPrefs.prefs.edit();
            for (PaletteSwatch view : palette.swatches) {
                view.saveTo(prefEditor);
            }
            prefEditor.apply();
        }
        palette.paletteName = paletteName;

        // Replace the colors in the palette
        ButtonGroup<PaletteSwatch> swatches = palette.swatches;
        int numSwatches = swatches.size();
        for (int i = 0; i < numSwatches; i++) {
            PaletteSwatch swatch = swatches.getButton(i);
            // The key is the palette name followed by the swatch index, e.g. "ink0", "ink1".
            String prefKey = paletteName + i;
            swatch.refreshState();
            swatch.prefKey = prefKey;

            if (AppPrefs.prefs.contains(prefKey)) {
                // Found a color: set it
                swatch.setColor(AppPrefs.prefs.getInt(prefKey, 0xFF000000));
            } else {
                // No color was found, reset the swatch.
                swatch.paletteColor = null;
                swatch.invalidate();
            }

            swatch.refreshState();
        }

        // The selection is cleared first so updateViews does not write the default color into a
        // swatch.
        this.selectedSwatch = null;
        updateViews();
        ready = true;
    }

    public final void updateViews() {
        colorPicker.setInitialColor(color);
        colorPicker.c.d(colorPicker.i, true);
        hexInput.setText(CommonUtils.toHexColor(color, alphaEnabled));

        final PaletteSwatch selectedSwatch = this.selectedSwatch;
        if (selectedSwatch != null) {
            selectedSwatch.setColor(color);
        }
    }

    public int getColor() {
        return color;
    }

    public EditorMode getEditor() {
        return editor;
    }

    public void setColor(int color) {
        // Nothing happens for the same color or before bindPalette has finished.
        if (this.color != color && ready) {
            ExclusiveRunner.runExclusive(this, new SwatchSelectAction(this, color));
        }
    }
}
