/*
 * Shows its ConstraintLayout while the checkbox is checked and hides it when unchecked. 0 and 8
 * are View.VISIBLE and View.GONE, so a hidden layout also gives up its space.
 */
package editor.tools;

import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ShowOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ConstraintLayout layout;

    public ShowOnCheckedListener(ConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        int visibility = checked ? 0 : 8;
        this.layout.setVisibility(visibility);
    }

}
