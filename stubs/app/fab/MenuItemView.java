/*
 * Small working replacement for the floating action button of the Clans FloatingActionButton
 * library (served by no registry here): a round button in its normal, pressed and disabled
 * colours, with an optional text label that its FloatingActionMenu places beside it. The menu
 * shows and hides it.
 */
package app.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuItemView extends ImageButton {
    public int colorNormal = 0xFFDA4336;
    public int colorPressed = 0xFFE75043;
    public int colorDisabled = 0xFFAAAAAA;
    public String labelText;
    /**
     * The label the menu made for this button, or null.
     */
    public TextView label;
    /**
     * Diameter in pixels.
     */
    public final int diameter;

    public MenuItemView(Context context, float diameterDp) {
        super(context);
        diameter = Math.round(diameterDp * context.getResources().getDisplayMetrics().density);
        setScaleType(ImageView.ScaleType.CENTER);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setColorDisabled(int color) {
        colorDisabled = color;
        updateBackground();
    }

    public void setLabelText(String text) {
        labelText = text;
        if (label != null) label.setText(text);
    }

    public void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {-android.R.attr.state_enabled}, circle(colorDisabled));
        states.addState(new int[] {android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[0], circle(colorNormal));
        setBackground(states);
    }

    public static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(diameter, diameter);
    }

    /**
     * Shows the button and its label, growing from nothing when animated.
     */
    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (label != null) label.setVisibility(View.VISIBLE);
        if (animate) {
            setScaleX(0.0f);
            setScaleY(0.0f);
            animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
        }
    }

    /**
     * Hides the button and its label. Hidden views keep their place, so the menu's layout stays.
     */
    public void hide(boolean animate) {
        // The animate argument is ignored here, so the button vanishes at once; the library's hide
        // plays an animation when asked.
        animate().cancel();
        setVisibility(View.INVISIBLE);
        if (label != null) label.setVisibility(View.INVISIBLE);
    }
}
