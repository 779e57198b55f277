/*
 * Builds the drawing toolbar: a stroke-style dropdown, three size pickers and four color swatches,
 * all tied to one EditorSettings. The selected size and color indices are restored from
 * AppPreferences at construction and written back in edit. onValue, the IntCallback given to each
 * swatch, stores a color on the settings and passes it to every size picker.
 */
package app.editor.listeners;

import app.prefs.AppPreferences;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.lanlario.lanlario.R;

import java.util.List;

import app.buttons.ButtonGroup;
import app.color.picker.CustomColorView;
import app.core.CommonUtils;
import app.editor.EditorTab;
import app.editor.brush.BrushAction;
import editor.pen.EditorSettings;
import app.editor.toolbar.DropdownPicker;
import app.editor.toolbar.SimpleDropdownItem;
import app.editor.toolbar.SizePickerView;
import app.util.callback.IntCallback;

@SuppressLint("ViewConstructor")
public final class DrawToolPanel extends EditorToolbar implements IntCallback {
    /**
     * Kind passed to DeferredAction for the fountain-pen entry.
     */
    public static final int ZERO = 0;


    public final EditorSettings settings;
    public final ButtonGroup<SizePickerView> sizes;
    public final ButtonGroup<CustomColorView> colors;

    public DrawToolPanel(EditorTab editor, EditorSettings settings) {
        super(editor);
        this.settings = settings;

        // Each entry pairs a label and an icon with the action object that the dropdown holds for
        // that choice.
        final List<SimpleDropdownItem> strokeMethods = List.of(
            new SimpleDropdownItem("Linear", editor.getDrawable(R.drawable.ic_pen_type_1), new ToolStateInitializer(editor, settings)),
            new SimpleDropdownItem("Fountain pen", editor.getDrawable(R.drawable.ic_pen_type_2), new DeferredAction(settings, editor, ZERO)),
            new SimpleDropdownItem("Brush", editor.getDrawable(R.drawable.ic_brush), new BrushAction(settings, editor, 1))
        );
        final var dropdown = new DropdownPicker(editor, "draw_pen_type", strokeMethods);
        dropdown.setTooltipText("Stroke style");
        addItem(0.0f, 0.0f, dropdown);
        addSpacer();

        // The three pickers share color, settings and the other float arguments, and differ only
        // in the fourth: 1.0, 2.5 and 6.0.
        final SizePickerView size1Tool = new SizePickerView(editor, "draw_size1", Color.BLACK, 0.25f, 1.0f, 0.20f, 18.0f, settings);
        addItem(0.0f, 0.0f, size1Tool);

        final SizePickerView size2Tool = new SizePickerView(editor, "draw_size2", Color.BLACK, 0.25f, 2.5f, 0.20f, 18.0f, settings);
        addItem(0.0f, 0.0f, size2Tool);

        final SizePickerView size3Tool = new SizePickerView(editor, "draw_size3", Color.BLACK, 0.25f, 6.0f, 0.20f, 18.0f, settings);
        addItem(0.0f, 0.0f, size3Tool);

        sizes = new ButtonGroup<>(size1Tool, size2Tool, size3Tool);
        // Defaults to index 1, the middle picker; a stored index of 3 or more falls back to 0.
        int selectedId = AppPreferences.prefs.getInt("draw_size_index", 1);
        if (selectedId >= sizes.size()) selectedId = 0;
        sizes.getButton(selectedId).openPicker();

        addSpacer();

        final CustomColorView color1 = createColorItem(Color.argb(255, 0, 0, 0), "draw_color1");
        addItem(0.0f, 0.0f, color1);
        final CustomColorView color2 = createColorItem(Color.argb(255, 255, 0, 0), "draw_color2");
        addItem(0.0f, 0.0f, color2);
        final CustomColorView color3 = createColorItem(Color.argb(255, 0, 255, 0), "draw_color3");
        addItem(0.0f, 0.0f, color3);
        final CustomColorView color4 = createColorItem(Color.argb(255, 0, 0, 255), "draw_color4");
        addItem(0.0f, 0.0f, color4);

        colors = new ButtonGroup<>(color1, color2, color3, color4);

        // Defaults to the first swatch, black, with the same fallback to 0 for an index past the
        // fourth swatch.
        int selectedColorId = AppPreferences.prefs.getInt("draw_color_index", 0);
        if (selectedColorId >= colors.size()) selectedColorId = 0;
        colors.getButton(selectedColorId).select();
    }

    @Override public final void onValue(int v) {
        settings.color = v;
        for (var b : sizes) b.onValue(v);
    }

    @Override
    public final void edit(SharedPreferences.Editor ed) {
        // Finds the selected picker with SelectionExtractor and saves its group index. Nothing is
        // written when none is found or its index is -1, so the earlier preference stays.
        final var selSizeIndex = CommonUtils.find(sizes, new SelectionExtractor());
        if (selSizeIndex != null && selSizeIndex.getGroupIndex() != -1) ed.putInt("draw_size_index", selSizeIndex.getGroupIndex());

        final var selColorIndex = CommonUtils.find(colors, new MappingFunction(0));
        if (selColorIndex != null && selColorIndex.getGroupIndex() != -1) ed.putInt("draw_color_index", selColorIndex.getGroupIndex());
    }

    /**
     * Every swatch shares the "draw_palette" key, this panel as its IntCallback and a
     * ColorPickerCallback; r is its own key and c its starting color.
     */
    public final CustomColorView createColorItem(int c, String r) {
        return new CustomColorView(host, r, "draw_palette", this, new ColorPickerCallback(this), c, false);
    }
}
