/*
 * A command with two behaviours chosen by kind. Kind 0 treats the target as a SizePickerView and
 * drops its seek bar and size input references; any other kind treats the target as a
 * ToggleIconButton and unchecks it.
 */
package app.editor.toolbar;

import app.buttons.BaseButton;
import app.buttons.ToggleIconButton;
import app.util.command.Command;

public final class ReleaseCallback implements Command {
    public final BaseButton target;
    public final int kind;
    @Override
    public final void run() {
        // The cast follows kind, so a target of the other type throws ClassCastException.
        switch (kind) {
            case 0 -> {
                var picker = (SizePickerView) target;
                picker.seekBar = null;
                picker.sizeInput = null;
            }
            default -> {
                var button = (ToggleIconButton) target;
                button.uncheck();
            }
        }

    }
    public ReleaseCallback(final BaseButton button, final int kind1) {
        kind = kind1; target = button;
    }
}
