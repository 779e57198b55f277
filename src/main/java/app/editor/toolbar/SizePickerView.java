/*
 * A toolbar button that draws a horizontal line as thick as the stroke size, divided by the
 * editor's render density, in the current color. A click when not picking calls openPicker, which
 * deselects others and reports the size. A click while picking opens a popup whose seek bar and
 * text input report back to onProgress. onProgress stores the size and, under ReentryGuard,
 * mirrors it into those controls and the listener. The size is read from preferences at
 * construction and saved by edit.
 */
package app.editor.toolbar;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.buttons.BaseButton;
import app.core.ReentryGuard;
import app.core.TextMeasurer;
import app.document.Page;
import app.editor.EditorTab;
import app.editor.selection.EditorSelectionListener;
import app.prefs.AppPreferences;
import app.util.callback.FloatCallback;
import app.util.callback.IntCallback;
import app.util.observers.CallbackList;
import ui.ColorPalette;
import ui.UiScale;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.DrawSizeInput;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

/// Toolbar button that previews a stroke size as a line and opens a size picker popup.
public final class SizePickerView extends BaseButton implements EditorSelectionListener, FloatCallback, IntCallback {
    /**
     * Shared by every instance. The static block sets antialiasing and round caps once, and each
     * draw sets width and color before use.
     */
    public static final Paint LINE_PAINT = new Paint();
    public final String prefKey;
    public final EditorView editorView;
    public final FloatCallback listener;
    /**
     * Current size; onDraw divides it by the editor's render density before drawing.
     */
    public float size2;
    /**
     * Seek bar range. The text input allows a quarter of sizeMin up to twice sizeMax, so a range
     * of 1..40 gives 0.25..80.
     */
    public final float sizeMin, sizeMax;
    /**
     * Set by openPicker and cleared in notifyGroup. It decides whether a click opens the popup and
     * whether the accent line is drawn.
     */
    public boolean picking;
    public int color;
    /**
     * Fraction of the width left empty on each side of the line. A value of 0.2 on a 100 px button
     * draws from 20 to 80.
     */
    public final float inset;
    /**
     * Set when the popup opens and cleared by ReleaseCallback kind 0, so both may be null.
     */
    public SizeSeekBar seekBar;
    public DrawSizeInput sizeInput;
    public final EditorTab host;

    @Override public final void onPageRangeChanged(int min, int max, Page oldPage, Page newPage) {
        // Redraws only if either page is missing or its width or height differs; other range
        // changes leave the preview as it is.
        if(oldPage == null || newPage == null) invalidate();
        else if(oldPage.width.value != newPage.width.value || oldPage.height.value != newPage.height.value) invalidate();
    }

    @Override public final void onProgress(float arg) {
        // size2 is assigned before the runnable is built, and the runnable runs through
        // ReentryGuard with this view as key.
        ReentryGuard.runGuarded(this, new ApplySizeRunnable(this, size2 = arg));
    }

    @Override
    public final void onValue(int arg) {
        color = arg;
        invalidate();
    }

    @Override
    public final void handleClick() {
        super.handleClick();
        // When not picking, a click only calls openPicker; once picking, a click opens the popup.
        if(picking){
            int width = UiScale.scaleToInt(250.0F);
            CallbackList callback = new CallbackList();
            // The callback list carries ReleaseCallback kind 0, which nulls seekBar and sizeInput
            // when run.
            callback.register(new ReleaseCallback(this, 0));
            View popup = TextMeasurer.inflateView(getContext(), R.layout.size_picker, null, true);
            seekBar = popup.findViewById(R.id.size_picker_seekbar);
            sizeInput = popup.findViewById(R.id.size_picker_text_input);
            // Both controls report back through this view's onProgress.
            seekBar.setup(sizeMin, sizeMax, size2, new FloatCallback[]{ this });
            sizeInput.setup(size2, sizeMin / 4, sizeMax * 2, this);
            host.showPopup(popup,this,width,ViewGroup.LayoutParams.WRAP_CONTENT,true, callback);
        } else openPicker();
    }

    @Override
    public final void notifyGroup() {
        super.notifyGroup();
        picking = false;
        invalidate();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs from inset*width to width minus that amount, at mid height.
        float x = getWidth() * inset, x1 = getWidth() - x;
        float y = (float) getHeight() / 2;
        // A size of 12 at render density 2 gives a 6 px stroke.
        float size1 = size2 / editorView.getRenderDensity();
        Paint paint = LINE_PAINT;
        if (picking) {
            // The accent line is 6 dp wider and drawn first, leaving a 3 dp blue edge on each side
            // of the colored line.
            paint.setStrokeWidth(size1 + TextMeasurer.dpToPx(6));
            paint.setColor(ColorPalette.blueAccent);
            canvas.drawLine(x, y, x1, y, paint);
        }
        paint.setStrokeWidth(size1);
        paint.setColor(color);
        canvas.drawLine(x, y, x1, y, paint);
    }

    public final void openPicker() {
        // Repeated calls do nothing while picking, so the listener hears the size once per
        // selection.
        if (picking) return;
        deselectOthers();
        picking = true;
        // The listener gets the current size on selection, not only when the size changes.
        listener.onProgress(size2);
        invalidate();
    }

    @Override
    public final void edit(SharedPreferences.Editor editor) {
        editor.putFloat(prefKey, size2);
    }

    public SizePickerView(EditorTab tab, String prefKey1, final int color1, final float padding, final float size, final float sizeMin1, final float sizeMax1, FloatCallback callback) {
        super(tab.activity, (View.OnClickListener) null);
        host = tab; picking = false;
        editorView = host.editorView; prefKey = prefKey1;
        listener = callback; color = color1; inset = padding;
        sizeMin = sizeMin1; sizeMax = sizeMax1;
        // A saved value overrides the given default and is not clamped to sizeMin..sizeMax.
        size2 = AppPreferences.prefs.getFloat(prefKey1, size);
        editorView.addOverlay(this);
    }

    static {
        LINE_PAINT.setAntiAlias(true);
        LINE_PAINT.setStrokeCap(Paint.Cap.ROUND);
    }
}
