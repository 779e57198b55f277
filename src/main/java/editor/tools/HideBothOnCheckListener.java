/*
 * Checkbox listener that hides two ConstraintLayouts with View.GONE when the box becomes checked.
 * Unlike INVISIBLE, GONE also frees the space they took in the layout.
 */
package editor.tools;

import android.view.View;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HideBothOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ConstraintLayout firstLayout;

    public final ConstraintLayout secondLayout;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only checking hides both layouts; unchecking leaves them as they are.
        if (checked) {
            this.firstLayout.setVisibility(View.GONE);
            this.secondLayout.setVisibility(View.GONE);
        }
    }

    public HideBothOnCheckListener(ConstraintLayout firstLayout, ConstraintLayout secondLayout) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

}
