package editor.bar;

import android.view.View;
import android.view.ViewGroup;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.views.EditorView;

import app.editor.listeners.HighlightToolPanel;
import app.editor.ui.Toggleable;
import app.buttons.BaseButton;
import app.util.observers.CallbackList;

/** Callback for the viewport lock button and for colour selection in the highlighter panel. */
public final class ViewportLockListener implements Toggleable, BaseButton.ColorSelectListener {
    /**
     * The runtime type depends on the role: an EditorView for the lock toggle, a
     * HighlightToolPanel for colour selection. Each callback casts host.
     */
    public final ViewGroup host;

    public ViewportLockListener(final ViewGroup pageHost) {
        this.host = pageHost;
    }

    /** Colour selection callback of the highlighter panel. Shows the colour picker as a popup. */
    @Override
    public void onColorSelected(final ColorPickerGroup groupHost, final View target, final CallbackList callback) {
        ((HighlightToolPanel) host).host.showPopup(groupHost, target, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, null);
    }

    /** Toggle locking of the viewport screen. */
    @Override
    public void setToggled(final boolean state) {
        final var pageView = (EditorView)host;

        // Toggling on adds "Lock_Button" to busyPages and toggling off removes the same key, so
        // both calls must use the identical string.
        if (state)
            pageView.busyPages.add("Lock_Button");
        else
            pageView.busyPages.remove("Lock_Button");
    }
}
