/*
 * Static helpers that the shell's Robolectric tests use to find views by type or by text, drive
 * them with synthetic taps and clicks, and read the dialog Robolectric last recorded. Each action
 * ends with AppHarness.idle(), so posted work has run before the test asserts. clickInDialog
 * depends on shownDialog returning a dialog that is still showing.
 */
package com.lanlario.lanlario;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlario.lanlario.ui.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** View look-ups shared by the shell's tests (group tshell). */
public final class ShellViews {
    /**
     * Walks the tree depth first, root before children, so results come in layout order. A root
     * that matches and is also a group contributes itself and then its matching descendants.
     */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(findAll(group.getChildAt(i), type));
        }
        return out;
    }

    /** A finger tap (down, up) in the middle of the view, as the toolbar buttons expect. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event reuses the down's start time and is stamped 50 ms later, so both form one
        // gesture at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }

    /** The first TextView (or Button) showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) if (text.contentEquals(view.getText())) return view;
        return null;
    }

    /** The control beside a settings row's label. */
    public static View rowControl(View root, String label) {
        // Expects the label to be found and the control to sit at index 1 of the label's own
        // parent.
        ViewGroup row = (ViewGroup) findText(root, label).getParent();
        return row.getChildAt(1);
    }

    /** Opens a drop-down (its popup) and picks the entry with this title, as a tap on it does. */
    public static void pick(View dropDown, String title) {
        DropDownMenu menu = (DropDownMenu) dropDown;
        menu.performClick();
        // Every item whose title matches is invoked, each with a null menu item.
        for (DropDownMenu.Item item : menu.items) if (item.title.equals(title)) item.onMenuItemClick(null);
        AppHarness.idle();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void clickInDialog(String text) {
        findText(shownDialog().getWindow().getDecorView(), text).performClick();
        AppHarness.idle();
    }
}
