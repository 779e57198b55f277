/*
 * Toolbar for drawing shapes on the annotation layer. It holds four grouped toggles for line,
 * square, circle and polygon tools, and a stroke style view whose callbacks write the layer's
 * scale, angle and mode. Stroke and fill color swatches start from stored preferences. updateTool
 * switches the layer's active tool when a toggle turns on and clears it when the active one turns
 * off.
 */
package app.editor.listeners;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.auth2.CircleToolToggle;
import app.auth2.SquareToolToggle;
import app.buttons.ButtonGroup;
import app.buttons.ToggleIconButton;
import app.editor.EditorTab;
import app.editor.tools.AnnotationLayer;
import app.editor.tools.EditorTool;
import app.editor.toolbar.ColorSwatchButton;
import app.editor.toolbar.StrokeStyleView;
import app.imf.file.FolderFieldSetter;
import app.imf.file.ImageBookConsumer;
import app.prefs.AppPreferences;
import com.lanlario.lanlario.R;
import ui.ColorPalette;

@SuppressLint({"ViewConstructor"})
public final class ShapeToolbar extends EditorToolbar {
    public final AnnotationLayer state;

    public ShapeToolbar(EditorTab tab, AnnotationLayer state) {
        super(tab);
        this.state = state;
        ToggleIconButton button1 = new ToggleIconButton(this.activity, null, tab.getDrawable(R.drawable.ic_line), "Line tool",
                new com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2(this, state));
        this.addItem(0.0f, 0.0f, button1);
        ToggleIconButton button2 = new ToggleIconButton(this.activity, null, tab.getDrawable(R.drawable.ic_square), "Square tool",
                new SquareToolToggle(this, state));
        this.addItem(0.0f, 0.0f, button2);
        ToggleIconButton button3 = new ToggleIconButton(this.activity, null, tab.getDrawable(R.drawable.ic_circle), "Circle tool",
                new CircleToolToggle(this, state));
        this.addItem(0.0f, 0.0f, button3);
        ToggleIconButton button4 = new ToggleIconButton(this.activity, null, tab.getDrawable(R.drawable.ic_polygon), "Polygon tool",
                new com.google.android.datatransport.runtime.scheduling.jobscheduling.i_2(this, state));
        this.addItem(0.0f, 0.0f, button4);
        // The group object is not kept; any linking it does between the four toggles must happen
        // in its constructor.
        new ButtonGroup<>(new ToggleIconButton[]{button1, button2, button3, button4});

        this.addSpacer();

        this.addItem(0.0f, 0.0f, new StrokeStyleView(tab, ColorPalette.defaultStrokeColor,
                new StrokeWidthListener(state),
                new OpacityListener(state),
                new CharValueConsumer(state)));

        // Set the initial shape editor color according to the setting
        int color = AppPreferences.prefs.getInt("shape_stroke_color", ColorPalette.defaultStrokeColor);
        // Each color write is preceded by finishGesture, so a gesture underway ends before stroke
        // settings change.
        state.finishGesture();
        state.strokeColor = color;
        // The swatch starts at the stored color, and ModelDownloadCallback is given the tab, so it
        // acts in its color-select role and shows the picker popup.
        this.addItem(0.0f, 0.0f, new ColorSwatchButton(tab, color, tab.getDrawable(R.drawable.ic_stroke),
                new FolderFieldSetter(state, 1), new ModelDownloadCallback(tab)));

        // Fill color falls back to the palette default when the preference is absent, just as the
        // stroke color does above.
        color = AppPreferences.prefs.getInt("shape_fill_color", ColorPalette.defaultFillColor);
        state.finishGesture();
        state.fillColor = color;
        this.addItem(0.0f, 0.0f, new ColorSwatchButton(tab, color, tab.getDrawable(R.drawable.ic_fill),
                new ImageBookConsumer(state, 1), new ModelDownloadCallback(tab)));
    }

    // Enabling replaces the active tool with tool, even when they are the same object. Disabling
    // clears the tool only if tool is the active one, so an off event from a toggle that is no
    // longer active leaves the newer tool in place: enabling circle and then getting square's off
    // event keeps circle.
    public final void updateTool(boolean enabled, EditorTool tool) {
        AnnotationLayer annotationTool = this.state;
        if (enabled) {
            // The old tool is interrupted while it is still the active tool, and pages are redrawn
            // only after the new tool is in place.
            annotationTool.finishGesture();
            EditorTool currentTool = annotationTool.activeTool;
            if (currentTool != null) {
                currentTool.onInterrupt();
            }
            annotationTool.refreshEditor();
            annotationTool.activeTool = tool;
            annotationTool.editor.refreshPages();
            return;
        }
        // The identity check keeps an off event from a stale toggle from clearing a tool that
        // another toggle just set.
        if (annotationTool.activeTool == tool) {
            annotationTool.finishGesture();
            EditorTool currentTool = annotationTool.activeTool;
            if (currentTool != null) {
                currentTool.onInterrupt();
            }
            annotationTool.refreshEditor();
            annotationTool.activeTool = null;
            annotationTool.editor.refreshPages();
        }
    }

    @Override
    public final void edit(SharedPreferences.Editor ed) {
    }
}
