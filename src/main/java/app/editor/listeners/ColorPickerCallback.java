/*
 * Handles a color-select request from a toolbar button by asking the owning toolbar's editor tab
 * to show the color picker group as a popup anchored to the source view.
 */
package app.editor.listeners;

import android.view.View;

import app.buttons.BaseButton;
import app.util.observers.CallbackList;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

public final class ColorPickerCallback implements BaseButton.ColorSelectListener {
    public final EditorToolbar owner;
    @Override
    public final void onColorSelected(ColorPickerGroup group, View src, CallbackList onSelected) {
        // The received callback list is not forwarded and null goes in its place, unlike
        // ModelDownloadCallback, which passes it on.
        this.owner.host.showPopup(group, src, -2, -2, true, null);
    }

    public ColorPickerCallback(EditorToolbar owner) {
        this.owner = owner;
    }
}
