/*
 * A consumer whose behaviour is chosen by kind. Kind 0 casts the target to FontSizePicker and sets
 * its size from an Integer value; any other kind adds the value as a MenuEntry to a list target.
 */
package app.editor.toolbar;

import app.export.ui.MenuEntry;

import java.util.List;
import java.util.function.Consumer;

public final class SizeConsumer implements Consumer {
    public final Object target;
    public final int kind;

    @Override public final void accept(Object value) {
        switch (kind) {
            case 0 -> {
                var picker = (FontSizePicker) target;
                // The Integer is unboxed and widened to float, so 24 becomes 24.0.
                picker.setSize(((Integer) value));
            }
            default -> {
                List<MenuEntry> list = (List<MenuEntry>) target;
                list.add((MenuEntry) value);
            }
        }
    }

    public SizeConsumer(Object buttons, final int kind1) {
        kind = kind1;
        target = buttons;
    }
}
