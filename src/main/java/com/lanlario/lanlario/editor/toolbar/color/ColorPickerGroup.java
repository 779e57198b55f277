package com.lanlario.lanlario.editor.toolbar.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.color.picker.ColorApplyTask;
import app.color.picker.ColorPickerClickHandler;
import app.color.picker.ColorSwatchButton;
import app.core.CommonUtils;
import app.core.ReentryGuard;
import app.editor.EditorTab;
import app.prefs.AppPreferences;
import app.util.callback.IntCallback;
import app.util.observers.CallbackList;
import app.buttons.ButtonGroup;

import com.lanlario.lanlario.R;

import editor.gesture.ColorPickerTool;
import editor.gesture.GestureTool;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * A group of widgets to pick a color.
 */
public class ColorPickerGroup extends ConstraintLayout implements ColorObserver, TextWatcher {
    /** Swatches in the palette: PALETTE_ROWS rows of PALETTE_COLUMNS. */
    public static final int PALETTE_ROWS = 2, PALETTE_COLUMNS = 6;

    public int color;
    public boolean alphaEnabled;

    public EditorTab editor;
    /** Told of each colour applied while the picker is shown. */
    public IntCallback colorListener;
    /** Run when the eyedropper starts, which closes the popup showing the picker. */
    public CallbackList callbacks;
    /** Whether picking a saved swatch also closes the popup. */
    public boolean closeOnPick;

    public ColorPickerView colorPicker;
    public ColorPaletteLayout palette;
    public ImageView preview;
    public EditText hexInput;

    /** Eyedropper state: the tool that samples the page, and the tool to return to. */
    public boolean pickingColor;
    public ColorPickerTool pickerTool;
    public GestureTool previousTool;

    public ColorSwatchButton selectedSwatch;
    public boolean ready = false;
    public boolean suppressed = false;

    public ColorPickerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colorPicker = findViewById(R.id.color_picker_view);
        palette = findViewById(R.id.color_palette);
        preview = findViewById(R.id.color_preview);
        hexInput = findViewById(R.id.color_hex_input);
        palette.picker = this;
        palette.rows = PALETTE_ROWS;
        palette.columns = PALETTE_COLUMNS;
        colorPicker.subscribe(this);
        hexInput.addTextChangedListener(this);
        findViewById(R.id.color_eyedropper).setOnClickListener(new ColorPickerClickHandler(this, 0));
    }

    /**
     * Binds the group to an editor: its eyedropper tool and its palette swatches, which need the
     * editor's activity. Binding the same editor again does nothing.
     */
    public final void attach(EditorTab editor) {
        if (this.editor == editor) return;
        this.editor = editor;
        pickerTool = editor.editorView.colorPickerTool;
        ButtonGroup<ColorSwatchButton> swatches = palette.swatches;
        if (swatches.size() == 0) {
            for (int i = 0; i < PALETTE_ROWS * PALETTE_COLUMNS; i++) {
                ColorSwatchButton swatch = new ColorSwatchButton(this);
                swatches.buttons.add(swatch);
                swatch.setGroup(swatches);
                palette.addView(swatch);
            }
        }
    }

    /**
     * Shows the picker for a palette: picked colours go to listener; closeCallbacks close the popup
     * when the eyedropper starts, and when a swatch is picked if closeOnPick is set.
     */
    public final void show(String paletteKey, IntCallback listener, int color, boolean alpha,
                           boolean closeOnPick, CallbackList closeCallbacks) {
        // The group is reused by every popup, so it leaves the previous one first.
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        this.callbacks = closeCallbacks;
        this.closeOnPick = closeOnPick;
        bindPalette(paletteKey, listener, color, alpha);
    }

    /**
     * Picker changes are forwarded; setColor ignores them while unbound or when the color is
     * unchanged.
     */
    @Override
    public final void onColor(int color, boolean userInteracted, boolean released) {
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

    public final void bindPalette(String paletteName, IntCallback callback, int defaultColor, boolean alphaEnabled) {
        // ready stays false for the whole rebind, so text and picker updates made by updateViews
        // do not run setColor.
        ready = false;
        this.colorListener = callback;
        this.color = defaultColor;
        this.alphaEnabled = alphaEnabled;
        this.colorPicker.setEnabledAlpha(alphaEnabled);

        final ColorPaletteLayout palette = this.palette;
        final String oldPaletteName = palette.paletteName;
        // The old palette's swatches are saved before the name changes; nothing is saved on the
        // first bind.
        if (oldPaletteName != null) {
            // Store the colors that the previous palette had
            SharedPreferences.Editor prefEditor = AppPreferences.prefs.edit();
            for (ColorSwatchButton view : palette.swatches) {
                view.edit(prefEditor);
            }
            prefEditor.apply();
        }
        palette.paletteName = paletteName;

        // Replace the colors in the palette
        ButtonGroup<ColorSwatchButton> swatches = palette.swatches;
        int numSwatches = swatches.size();
        for (int i = 0; i < numSwatches; i++) {
            ColorSwatchButton swatch = swatches.getButton(i);
            // The key is the palette name followed by the swatch index, e.g. "ink0", "ink1".
            String prefKey = paletteName + i;
            swatch.refreshState();
            swatch.prefKey = prefKey;

            if (AppPreferences.prefs.contains(prefKey)) {
                // Found a color: set it
                swatch.setColor(AppPreferences.prefs.getInt(prefKey, 0xFF000000));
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
        colorPicker.reset();
        hexInput.setText(CommonUtils.toHexColorString(color, alphaEnabled));
        preview.setBackgroundColor(color);

        final ColorSwatchButton selectedSwatch = this.selectedSwatch;
        if (selectedSwatch != null) {
            selectedSwatch.setColor(color);
        }
    }

    public int getColor() {
        return color;
    }

    public EditorTab getEditor() {
        return editor;
    }

    public void setColor(int color) {
        // Nothing happens for the same color or before bindPalette has finished.
        if (this.color != color && ready) {
            ReentryGuard.runGuarded(this, new ColorApplyTask(this, color));
        }
    }
}
