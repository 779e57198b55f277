/*
 * Toolbar button that previews and edits the stroke width, curvature and cap style used for
 * shapes. The constructor loads the three values from preferences, registers the view as an editor
 * overlay and pushes each value to its listener. A tap opens a popup whose seek bars, text inputs
 * and radio buttons report back through this view or listeners built around it. edit writes the
 * values under the same keys the constructor reads, and onDraw renders a diagonal sample line from
 * the current color, width and cap.
 */
package app.editor.toolbar;

import app.core.ReentryGuard;
import app.core.TextMeasurer;
import app.document.Page;
import app.editor.EditorTab;
import app.editor.listeners.CharValueConsumer;
import app.editor.listeners.OpacityListener;
import app.editor.listeners.StrokeWidthListener;
import app.editor.selection.EditorSelectionListener;
import app.buttons.BaseButton;
import app.prefs.AppPreferences;
import app.util.callback.FloatCallback;
import app.util.callback.IntCallback;
import app.util.observers.CallbackList;
import ui.UiScale;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.DrawSizeInput;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

import java.util.function.Consumer;

public final class StrokeStyleView extends BaseButton implements EditorSelectionListener, FloatCallback, IntCallback {
    /**
     * Fraction of the view's width and height left free around the preview line.
     */
    public final float previewInsetRatio = 0.3f;
    public final EditorView editorView;
    public final FloatCallback sizeListener;
    public final FloatCallback curvatureListener;
    public final Consumer<Character> capListener;
    public final EditorTab host;
    public final String prefKeyPrefix;
    /**
     * Seek-bar ranges; the matching text inputs accept values up to twice each maximum.
     */
    public final float sizeMin, sizeMax;
    public final float curvatureMin, curvatureMax;
    public int color;
    public float size4;
    public float curvature;
    /**
     * Cap style code: 0 draws round caps and selects the round button, 1 selects the square
     * button, and any other code selects no button and draws square caps.
     */
    public char cap;
    public SizeSeekBar sizeSeekBar;
    public DrawSizeInput sizeInput;
    public SizeSeekBar curvatureSeekBar;
    public DrawSizeInput curvatureInput;

    /**
     * Shared by all instances; onDraw resets width, color and cap before each draw, so one view's
     * settings never carry into another view's preview.
     */
    public static final Paint PREVIEW_PAINT = new Paint();

    static {
        PREVIEW_PAINT.setAntiAlias(true);
        PREVIEW_PAINT.setStrokeCap(Paint.Cap.ROUND);
    }

    public StrokeStyleView(EditorTab host, int color, StrokeWidthListener sizeListener,
                           OpacityListener curvatureListener, CharValueConsumer capListener) {
        super(host.activity, (AttributeSet) null);
        this.host = host;
        this.editorView = host.editorView;

        String key = "shape_stroke_width";
        sizeMin = 0f;
        sizeMax = 36f;
        curvatureMin = 0f;
        curvatureMax = 50f;

        prefKeyPrefix = key;
        this.sizeListener = sizeListener;
        this.curvatureListener = curvatureListener;
        this.capListener = capListener;

        this.color = color;
        // Defaults apply when nothing is stored: width 6, curvature 0 and cap 0, which is round.
        size4 = AppPreferences.prefs.getFloat(key + ":size", 6);
        curvature = AppPreferences.prefs.getFloat(key + ":curvature", 0f);
        cap = (char) AppPreferences.prefs.getInt(key + ":cap", 0);

        editorView.addOverlay(this);
        // The listeners receive the restored values at once, before any popup is opened.
        sizeListener.onProgress(size4);
        curvatureListener.onProgress(curvature);
        capListener.accept(cap);
    }

    @Override
    public final void handleClick() {
        super.handleClick();
        // The popup is capped at 250 scaled units wide and wraps its content in height.
        int maxWidth = UiScale.scaleToInt(250F);
        View popupUi = TextMeasurer.inflateView(getContext(), R.layout.stroke_style_picker, null, true);
        sizeSeekBar = popupUi.findViewById(R.id.size_picker_seekbar);
        sizeInput = popupUi.findViewById(R.id.size_picker_text_input);

        curvatureSeekBar = popupUi.findViewById(R.id.size_picker_curvature_seekbar);
        curvatureInput = popupUi.findViewById(R.id.size_picker_curvature_text_input);

        RadioButton roundCapButton = popupUi.findViewById(R.id.round_cap_button);
        RadioButton squareCapButton = popupUi.findViewById(R.id.square_cap_button);
        
        // The seek bar covers 0 to 36 while the text input allows up to 72; both report to
        // onProgress.
        sizeSeekBar.setup(sizeMin, sizeMax, size4, this);
        sizeInput.setup(size4, sizeMin, 2f * sizeMax, this);

        // Each curvature control gets its own PickerSizeListener around this view instead of
        // reporting to onProgress.
        curvatureSeekBar.setup(curvatureMin, curvatureMax, curvature, new PickerSizeListener(this));
        curvatureInput.setup(curvature, curvatureMin, 2f * curvatureMax, new PickerSizeListener(this));

        roundCapButton.setOnCheckedChangeListener(new NoneStyleCheckListener(this));
        squareCapButton.setOnCheckedChangeListener(new FirstStyleCheckListener(this));

        // The cap listeners are attached above, before this step, so checking a button here can
        // fire them.
        if (cap == 0) roundCapButton.setChecked(true);
        else if (cap == 1) squareCapButton.setChecked(true);

        CallbackList popupTasks = new CallbackList();
        // ResetPickersCallback is registered on the popup's task list, which is handed to
        // showPopup together with the popup.
        popupTasks.register(new ResetPickersCallback(this));

        host.showPopup(popupUi, this, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true, popupTasks);
    }

    @Override
    public final void onProgress(float value) {
        // The field is updated before the guarded apply, so onDraw and edit see the new width.
        size4 = value;
        ReentryGuard.runGuarded(this, new ApplyPickerSizeRunnable(this, value));
    }

    @Override
    public final void onValue(int value) {
        this.color = value;
        invalidate();
    }

    @Override
    public final void onPageRangeChanged(int startPage, int endPage, Page loadedPage, Page unloadedPage) {
        // Redraws when either page is missing or the two pages differ in width or height;
        // equal-sized pages leave the preview as it is.
        if (loadedPage == null || unloadedPage == null
                || (float) loadedPage.width.value != unloadedPage.width.value
                || (float) loadedPage.height.value != unloadedPage.height.value)
            invalidate();
    }

    @Override
    public final void edit(SharedPreferences.Editor prefs) {
        String key = this.prefKeyPrefix;
        prefs.putFloat(key + ":size", size4);
        prefs.putFloat(key + ":curvature", curvature);
        prefs.putInt(key + ":cap", cap);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero width draws no line.
        if (size4 == 0) return;

        // The line runs from bottom-left to top-right inside a 30% margin, e.g. a 100 by 60 view
        // draws from (30, 42) to (70, 18).
        float lineStartX = getWidth() * previewInsetRatio;
        float lineEndX = getWidth() - lineStartX;
        float lineY = getHeight() * previewInsetRatio;
        float lineY2 = getHeight() - lineY;

        // The width is divided by the editor's render density, e.g. size 6 at density 2 gives a
        // 3-pixel stroke.
        float outlineWidth = size4 / editorView.getRenderDensity();

        PREVIEW_PAINT.setStrokeWidth(outlineWidth);
        PREVIEW_PAINT.setColor(color);
        PREVIEW_PAINT.setStrokeCap(cap == 0 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);

        canvas.drawLine(lineStartX, lineY2, lineEndX, lineY, PREVIEW_PAINT);
    }
}
