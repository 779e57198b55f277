package app.color.picker;

import app.util.command.Command;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

/** Registered on the picker tool: while picking, posts a task that leaves color-picking mode. */
public final class ColorPickerDeferredAction implements Command {
    public final ColorPickerGroup group;

    public ColorPickerDeferredAction(ColorPickerGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        ColorPickerGroup group = this.group;
        // The task checks pickingColor again when it runs, so extra posts after picking ends do
        // nothing.
        if (group.pickingColor) {
            // Type 0 selects the leave-picking branch of ColorPickerRestoreTask.
            group.editor.postToUi(new ColorPickerRestoreTask(group, 0));
        }
    }
}
