/*
 * Builds the toolbar shown while picking a color from the page: a hidden color circle, a hint
 * label, a spacer and a DONE button. A ColorSelectionListener subscribed to the tool's color
 * subject swaps the hint for the picked color and shows the circle. DONE runs the tool's
 * completion callback through ToolbarClickListener kind 0.
 */
package app.editor.listeners;

import android.view.View;
import android.widget.TextView;

import app.buttons.TextClickButton;
import app.color.picker.ColorCircleView;
import app.editor.EditorTab;
import editor.gesture.ColorPickerTool;
import ui.ColorPalette;
import ui.UiScale;

public final class ColorPickerToolbar extends EditorToolbar {
    public final ColorPickerTool model;
    public final ColorCircleView picker;
    public final TextView hint;

    public ColorPickerToolbar(EditorTab tab, ColorPickerTool picker) {
        super(tab);
        this.model = picker;
        this.picker = new ColorCircleView(tab);
        // Stays hidden until the tool reports a color.
        this.picker.setVisibility(View.GONE);
        this.addItem(0.0f, 0.0f, this.picker);
        this.hint = new TextView(this.activity);
        this.hint.setTextSize(1, UiScale.currentScale() * 20.0f);
        this.hint.setGravity(17);
        this.hint.setText("Tap on the page to pick a color");
        this.addItem(0.0f, 0.0f, this.hint);
        this.addSpacer();
        TextClickButton done = new TextClickButton(tab, "DONE", UiScale.scale(20.0f), new ToolbarClickListener(this, 0));
        done.setGravity(17);
        done.setTextColor(ColorPalette.blueAccent);
        this.addItem(0.0f, 0.0f, done);
        // Subscribed last, once the hint and circle it updates exist.
        this.model.colorSubject.listeners.add(new ColorSelectionListener(this));
    }
}
