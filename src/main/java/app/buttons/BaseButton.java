/*
 * Base for square, custom-drawn toolbar buttons: it sizes itself to a fixed square, keeps its
 * center for drawing, and turns touches into clicks through a GestureDetector. Touches reach
 * onTouchEvent, which feeds the detector. When the click mode is ON_DOWN, onDown calls
 * handleClick, which runs the stored listener and then the onAfterClick hook. A button may belong
 * to a ButtonGroup, and deselectOthers calls notifyGroup on every other member so subclasses can
 * clear their selection there.
 */
package app.buttons;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookClickListener;
import com.lanlario.lanlario.ui.ClickMode;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import app.core.AppLog;
import app.editor.listeners.ActionClickListener;
import app.editor.ui.ClickModeAware;
import app.util.callback.PreferencesEditor;
import app.util.observers.CallbackList;

public abstract class BaseButton
        extends View
        implements
            PreferencesEditor,
            GestureDetector.OnGestureListener,
            GestureDetector.OnDoubleTapListener,
            View.OnFocusChangeListener,
            ClickModeAware 
{

    /**
     * Template for the layout params of every button; each button is given its own copy of it.
     */
    public static final ConstraintLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);


    public final Paint paint = new Paint();
    public final GestureDetector gestureDetector;

    public View.OnClickListener clickListener;

    public ButtonGroup<? extends BaseButton> group;

    /** Width and height of the view. */
    public int width, height;
    public int size = Toolbar.getButtonSize();
    public float centerX, centerY;

    public ClickMode clickMode = ClickMode.ON_DOWN;

    public boolean enabled = true;



    /**
     * Delegating to the two-argument constructor runs the instance initializer first, so the
     * ImageBookClickListener it installs is replaced here by the ActionClickListener;
     * super.setOnClickListener is needed because this class's override only stores into
     * clickListener.
     */
    public BaseButton(Context context, View.OnClickListener clickListener) {
        this(context, (AttributeSet) null);
        this.clickListener = clickListener;
        super.setOnClickListener(new ActionClickListener(this, 4));
    }

    {
        // Runs for every constructor before its body; getContext() works here because the View
        // superclass constructor has already run.
        this.setFocusable(true);
        this.setClickable(true);

        gestureDetector = new GestureDetector(getContext(), this);
        paint.setAntiAlias(true);
        this.setLayoutParams(new ConstraintLayout.LayoutParams(DEFAULT_LAYOUT_PARAMS));
        this.setOnFocusChangeListener(this);
        CoreActivity.registerSavable(this);
        super.setOnClickListener(new ImageBookClickListener(BaseButton.this, 3));
    }

    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * The gesture callbacks that are not needed are final and return false, so subclasses react to
     * touches only through onDown, onLongPress and handleClick.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 48 by 40 view gives centerX 24 and centerY 20, the point subclasses draw
        // around.
        width = w;
        height = h;
        centerX = ((float) w) / 2;
        centerY = ((float) h)/2;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled button declines the gesture, so no later events of it arrive and no click
        // fires.
        if (!enabled)
            return false;
        super.onTouchEvent(event);
        event.getActionMasked();
        // The detector calls onDown on ACTION_DOWN, where ON_DOWN clicks fire; returning true
        // keeps the rest of the gesture coming here.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A method process after clicking on button.
     * Subclasses can optionally override them.
     */
    public void onAfterClick() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /* Button group stuff */

    public void handleClick() {
        // The listener and onAfterClick both run only when a listener is set and the view is
        // clickable.
        if (clickListener != null && this.isClickable()) {
            clickListener.onClick(this);
            onAfterClick();
        }
    }


    public int getGroupIndex() {
        if (group == null)
            return -1;
        // Also -1 when a group is set but its list does not hold this button.
        return group.buttons.indexOf(this);
    }

    public void setGroup(ButtonGroup<? extends BaseButton> group) {
        this.group = group;
    }

    public void notifyGroup() {
        if (group == null)
            AppLog.logError("No group registered to button, but notify received.");
    }

    public final void deselectOthers() {
        if (group == null)
            return;
        // Each other member gets notifyGroup, and subclasses clear their own selection there,
        // which makes the group act as a single choice.
        for (BaseButton button : group) {
            if (button == this) continue;
            button.notifyGroup();
        }
    }

    /* Click related methods */

    @Override
    public boolean onDown(MotionEvent e) {
        if (enabled && clickMode == ClickMode.ON_DOWN) {
            handleClick();
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setClickMode(ClickMode clickMode) {
        this.clickMode = clickMode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored and the view is always size by size, so setSize takes effect
        // only at the next measure pass.
        setMeasuredDimension(size, size);
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void setEnabled(boolean newEnabled) {
        // Only a real change sets the alpha; the View's own enabled flag is left as it is, and
        // this field is what gates touches and onDown.
        if (enabled != newEnabled) {
            this.setAlpha(newEnabled ? 1f : 0.5f);
            enabled = newEnabled;
        }
    }

    @Override
    public void edit(SharedPreferences.Editor editor) {

    }

    @Override
    public void setTooltipText(CharSequence tooltipText) {
        // View.setTooltipText exists only from API 26, so earlier releases show no tooltip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            super.setTooltipText(tooltipText);
    }

    public interface ColorSelectListener {
        void onColorSelected(
            ColorPickerGroup group, View view,
            CallbackList callbacks
        );
    }
}
