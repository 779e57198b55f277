/*
 * Icon button that flips between checked and unchecked on each click and tints its icon to show
 * the state. It can save that state under a preference key through edit. Checking deselects the
 * other members of its group. Any change is passed on to an optional Toggleable listener.
 */
package app.buttons;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import app.editor.ui.Toggleable;

import app.prefs.AppPreferences;

import ui.ColorPalette;

/** Toggle button whose icon tint shows its checked state. */
public class ToggleIconButton extends IconButton implements Toggleable {
    public final String prefKey;
    public Toggleable toggleListener;

    public boolean checked = false;

    public ToggleIconButton(
            CoreActivity activity,
            Drawable drawable) {
        super(activity, drawable);
        prefKey = null;
    }

    public ToggleIconButton(
            CoreActivity activity, String prefKey,
            Drawable drawable, String tooltip,
            Toggleable toggleListener) {
        super(activity, drawable);
        this.prefKey = prefKey;
        this.toggleListener = toggleListener;

        if (prefKey != null) {
            // The saved state defaults to false; uncheck is then a no-op because checked starts
            // false, so the icon keeps its inherited tint. check also calls the listener, and its
            // deselectOthers does nothing because no group is set yet.
            if (AppPreferences.prefs.getBoolean(prefKey, false)) {
                check();
            } else {
                uncheck();
            }
        }
        setTooltipText(tooltip);
    }

    @Override
    public final void setToggled(boolean state) {
        if (state) check(); else uncheck();
    }

    @Override
    public final void handleClick() {
        super.handleClick();
        // The state flips after the listener has run, so during onClick checked still holds the
        // old value.
        setToggled(!checked);
    }

    @Override
    public final void onAfterClick() {

    }

    @Override
    public final void edit(SharedPreferences.Editor editor) {
        // A button without a key saves nothing.
        if (prefKey != null)
            editor.putBoolean(prefKey, checked);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public final void notifyGroup() {
        super.notifyGroup();
        if (checked)
            uncheck();
    }

    public void uncheck() {
        // The early return means the tint and the listener change only on a real change, which
        // also stops repeated notifications when a group clears its members.
        if (!checked)
            return;

        checked = false;
        icon.setColorFilter(ColorPalette.baseFilter);
        invalidate();

        if (toggleListener != null)
            toggleListener.setToggled(false);
    }

    public void check() {
        if (checked)
            return;

        checked = true;
        icon.setColorFilter(ColorPalette.blueAccentFilter);
        // Other members of the group uncheck through notifyGroup, so at most one stays checked.
        deselectOthers();
        invalidate();

        if (toggleListener != null)
            toggleListener.setToggled(true);
    }

}
