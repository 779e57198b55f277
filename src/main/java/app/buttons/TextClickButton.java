/*
 * Centered text button that fires its own listener from raw touch events, either on press or on
 * release depending on the click mode.
 */
package app.buttons;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ui.ClickMode;

import app.action.BaseScreen;
import app.editor.ui.ClickModeAware;

@SuppressLint("ViewConstructor")
public class TextClickButton extends AppCompatTextView implements ClickModeAware {
    public final CoreActivity activity;
    public View.OnClickListener clickListener;
    public ClickMode clickMode = ClickMode.ON_DOWN;

    public TextClickButton(BaseScreen screen) {
        super(screen.activity2);
        this.activity = screen.activity2;
        setGravity(Gravity.CENTER);
    }

    public TextClickButton(
        BaseScreen screen,
        String text, float textSize,
        View.OnClickListener listener
    ) {
        super(screen.activity2);
        this.activity = screen.activity2;
        setClickable(true);

        clickListener = listener;
        setText(text);
        setTextSize(textSize);
        setGravity(Gravity.CENTER);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the touch for its default behavior; View never sees the
        // listener because setOnClickListener stores it here instead.
        boolean result = super.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A cancelled gesture fires nothing and returns whatever the superclass returned.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP: {
                if (clickMode == ClickMode.ON_UP)
                    fireClick();
                // True claims the event whether or not it fired a click.
                return true;
            }
            case MotionEvent.ACTION_DOWN:
            // A second finger going down fires again in ON_DOWN mode.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (clickMode == ClickMode.ON_DOWN)
                    fireClick();
                // Returning true on the press keeps this view receiving the gesture, so the
                // matching ACTION_UP arrives for ON_UP mode.
                return true;
            }
        }
        return result;
    }


    public void fireClick() {
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    public void setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setTooltipText(CharSequence text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            super.setTooltipText(text);
    }
}
