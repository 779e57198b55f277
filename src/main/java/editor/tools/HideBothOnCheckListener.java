package editor.tools;

import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HideBothOnCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ConstraintLayout firstLayout;

    public final ConstraintLayout secondLayout;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only checking hides both layouts; unchecking leaves them as they are. 8 is View.GONE.
        if (checked) {
            this.firstLayout.setVisibility(8);
            this.secondLayout.setVisibility(8);
        }
    }

    public HideBothOnCheckListener(ConstraintLayout firstLayout, ConstraintLayout secondLayout) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

}
