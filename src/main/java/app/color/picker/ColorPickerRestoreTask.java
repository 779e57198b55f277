package app.color.picker;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.views.EditorView;

import editor.gesture.DrawTool;

/**
 * Runnable with two actions: type 0 leaves color-picking mode on a ColorPickerGroup
 * (applying the picked color and restoring the previous tool); any other type updates
 * a DrawTool's stroke.
 */
public final class ColorPickerRestoreTask implements Runnable {

    public final Object target;
    public final int actionType;

    /**
     * target must be a ColorPickerGroup for type 0 and a DrawTool otherwise; a mismatch throws
     * ClassCastException in run.
     */
    public ColorPickerRestoreTask(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void run() {
        int at = this.actionType;
        Object target = this.target;
        switch (at) {
            case 0: {
                // leave color-picking mode
                ColorPickerGroup group = (ColorPickerGroup)target;
                // Only the first run after picking starts acts; it clears the flag, so later runs
                // are no-ops.
                if (group.pickingColor) {
                    Integer prev = group.pickerTool.lastColor;
                    // If nothing was picked, the group color is left unchanged.
                    if (prev != null) {
                        group.setColor(prev);
                    }
                    EditorView ev = group.editor.editorView;
                    if (ev != null) {
                        // May restore null when there was no editor view as picking began.
                        ev.setTool(group.previousTool);
                    }
                    group.previousTool = null;
                    // Cleared last, after the color and tool are restored.
                    group.pickingColor = false;
                }
                break;
            }
            default: {
                // update the draw tool's stroke
                DrawTool tool = (DrawTool)target;
                DrawTool.updateStroke(tool);
                break;
            }
        }
    }
}
