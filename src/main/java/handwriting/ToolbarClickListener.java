/*
 * Click handler whose integer action chooses the effect on its untyped target: 0 types a space
 * over the selection, 1 opens a drawer, and any other value dismisses an AlertDialog.
 */
package handwriting;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import android.view.View.OnClickListener;

public final class ToolbarClickListener implements OnClickListener {
    public final int action;
    public final Object target;

    public ToolbarClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The target must be of the type that each action casts to; otherwise the click throws
        // ClassCastException.
        switch (action) {
            case 0:
                ((TextPredictionTool) target).host.replaceSelectedText(" ");
             break;
             // Action 1 opens the drawer found at gravity 8388611 (start) and throws if the
             // layout has none.
             case 1: {
                 DrawerLayout layout = (DrawerLayout) target;
                 layout.openDrawer(8388611);
            break;
             }
             default:
                 ((androidx.appcompat.app.AlertDialog) target).dismiss();
        }
    }
}
