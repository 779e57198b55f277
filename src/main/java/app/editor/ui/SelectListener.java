/*
 * Has a single method, which is handed the selected button itself.
 */
package app.editor.ui;

import app.buttons.BaseButton;

/**
 * Told when a selectable button is selected.
 */
public interface SelectListener {
    void onSelected(BaseButton button);
}
