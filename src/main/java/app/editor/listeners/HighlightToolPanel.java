/*
 * Builds the highlighter toolbar on a DrawTool: three size pickers and four translucent color
 * swatches. The chosen indices are restored from AppPreferences and saved in edit. onValue stores
 * a picked color on the tool and forwards it to each size picker. It follows the drawing panel's
 * layout but has no stroke-style dropdown and uses its own preference keys and palette.
 */
package app.editor.listeners;

import app.prefs.AppPreferences;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.buttons.ButtonGroup;
import app.color.picker.CustomColorView;
import app.core.CommonUtils;
import app.editor.EditorTab;
import app.editor.toolbar.SizePickerView;
import editor.bar.ViewportLockListener;
import app.util.callback.IntCallback;
import editor.gesture.DrawTool;

@SuppressLint("ViewConstructor")
public final class HighlightToolPanel extends EditorToolbar implements IntCallback {
    public static final int ZERO = 0;


    public final DrawTool settings;
    public final ButtonGroup<SizePickerView> sizes;
    public final ButtonGroup<CustomColorView> colors;

    public HighlightToolPanel(EditorTab editor, DrawTool settings) {
        super(editor);
        this.settings = settings;

        // All three use alpha 100 and the same other float arguments (0.5, 5.0, 50.0); only the
        // fourth changes: 15, 20 and 30.
        final SizePickerView size1Tool = new SizePickerView(editor, "highlight_size1", Color.argb(100, 0, 0, 0), 0.5f, 15.0f, 5.0f, 50.0f, settings);
        addItem(0.0f, 0.0f, size1Tool);

        final SizePickerView size2Tool = new SizePickerView(editor, "highlight_size2", Color.argb(100, 0, 0, 0), 0.5f, 20.0f, 5.0f, 50.0f, settings);
        addItem(0.0f, 0.0f, size2Tool);

        final SizePickerView size3Tool = new SizePickerView(editor, "highlight_size3", Color.argb(100, 0, 0, 0), 0.5f, 30.0f, 5.0f, 50.0f, settings);
        addItem(0.0f, 0.0f, size3Tool);

        sizes = new ButtonGroup<>(size1Tool, size2Tool, size3Tool);
        // Default is the middle picker; a stored index of 3 or more falls back to 0.
        int selectedId = AppPreferences.prefs.getInt("highlight_size_index", 1);
        if (selectedId >= sizes.size()) selectedId = 0;
        sizes.getButton(selectedId).openPicker();

        addSpacer();

        final CustomColorView color1 = createHighlightColorItem(Color.argb(100, 0, 0, 0), "highlight_color1");
        addItem(0.0f, 0.0f, color1);
        final CustomColorView color2 = createHighlightColorItem(Color.argb(100, 255, 0, 0), "highlight_color2");
        addItem(0.0f, 0.0f, color2);
        final CustomColorView color3 = createHighlightColorItem(Color.argb(100, 0, 255, 0), "highlight_color3");
        addItem(0.0f, 0.0f, color3);
        final CustomColorView color4 = createHighlightColorItem(Color.argb(100, 0, 0, 255), "highlight_color4");
        addItem(0.0f, 0.0f, color4);

        colors = new ButtonGroup<>(color1, color2, color3, color4);

        int selectedColorId = AppPreferences.prefs.getInt("highlight_color_index", 0);
        if (selectedColorId >= colors.size()) selectedColorId = 0;
        colors.getButton(selectedColorId).select();
    }

    @Override public final void onValue(int v) {
        settings.color = v;
        for (var b : sizes) b.onValue(v);
    }

    @Override
    public final void edit(SharedPreferences.Editor ed) {
        // SizeValueFunction kind 0 reads each picker's picking flag and ItemValueFunction kind 0
        // each swatch's selected flag. A missing match or -1 index leaves the stored preference
        // unchanged.
        final var selSizeIndex = CommonUtils.find(sizes, new SizeValueFunction(0));
        if (selSizeIndex != null && selSizeIndex.getGroupIndex() != -1) ed.putInt("highlight_size_index", selSizeIndex.getGroupIndex());

        final var selColorIndex = CommonUtils.find(colors, new ItemValueFunction(0));
        if (selColorIndex != null && selColorIndex.getGroupIndex() != -1) ed.putInt("highlight_color_index", selColorIndex.getGroupIndex());
    }

    public final CustomColorView createHighlightColorItem(int c, String r) {
        // Unlike the drawing panel, this passes true as the last argument and uses
        // ViewportLockListener instead of ColorPickerCallback.
        return new CustomColorView(host, r, "highlight_palette", this, new ViewportLockListener(this), c, true);
    }
}
