/*
 * Small working replacement for top.defaults:colorpicker's ColorPickerView (the library is served
 * by no registry here), with the members the app calls. It draws a hue/saturation wheel, a
 * brightness strip below it and, when alpha is enabled, an opacity strip; touching them picks the
 * colour, which goes to every subscribed ColorObserver.
 */
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorPickerView extends View {
    private final ArrayList<ColorObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 255;
    private int initialColor = Color.WHITE;
    private boolean alphaEnabled = true;
    /** Which part the current touch drags: 0 wheel, 1 brightness, 2 opacity. */
    private int dragging = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * Here the attributes go only to View, so picker attributes set in layout XML are ignored,
     * unlike the library's view, which reads its own styleable attributes.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
    }

    public void setEnabledAlpha(boolean enabled) {
        alphaEnabled = enabled;
        requestLayout();
        invalidate();
    }

    /** Sets the colour shown after a reset, and shows it now. */
    public void setInitialColor(int color) {
        initialColor = color;
        setColor(color, false);
    }

    /** Goes back to the initial colour. */
    public void reset() {
        setColor(initialColor, false);
    }

    public int getColor() {
        int rgb = Color.HSVToColor(hsv);
        return (alphaEnabled ? alpha : 255) << 24 | (rgb & 0xFFFFFF);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
        observer.onColor(getColor(), false, true);
    }

    public void unsubscribe(ColorObserver observer) {
        observers.remove(observer);
    }

    private void setColor(int color, boolean fromUser) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
        notifyObservers(fromUser);
    }

    private void notifyObservers(boolean fromUser) {
        int color = getColor();
        for (ColorObserver observer : new ArrayList<>(observers))
            observer.onColor(color, fromUser, true);
    }

    private float stripHeight() {
        return Math.max(getWidth() / 10f, 1f);
    }

    private float wheelSize() {
        float strips = (alphaEnabled ? 2 : 1) * stripHeight() * 1.5f;
        return Math.max(Math.min(getWidth(), getHeight() - strips), 1f);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || width == 0)
            width = Math.round(200 * getResources().getDisplayMetrics().density);
        int height = Math.round(width + (alphaEnabled ? 2 : 1) * width / 10f * 1.5f);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightSpec));
        else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = wheelSize(), r = size / 2f, cx = getWidth() / 2f, cy = r;
        // Hue clockwise around the circle as the sweep gradient runs, saturation from the centre out, then darkened by brightness.
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Shader sat = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(hue, sat, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        paint.setColor(Color.argb(Math.round((1f - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);

        double angle = Math.toRadians(hsv[0]);
        float mx = cx + (float) (Math.cos(angle) * hsv[1] * r), my = cy + (float) (Math.sin(angle) * hsv[1] * r);
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, stripHeight() / 3f, markerPaint);

        float strip = stripHeight(), top = size + strip / 2f;
        int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, full, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), top + strip, paint);
        markerPaint.setColor(Color.GRAY);
        canvas.drawRect(hsv[2] * getWidth() - 3, top, hsv[2] * getWidth() + 3, top + strip, markerPaint);
        if (alphaEnabled) {
            top += strip * 1.5f;
            int rgb = Color.HSVToColor(hsv) & 0xFFFFFF;
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, rgb, 0xFF000000 | rgb, Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, getWidth(), top + strip, paint);
            float ax = alpha / 255f * getWidth();
            canvas.drawRect(ax - 3, top, ax + 3, top + strip, markerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float size = wheelSize(), strip = stripHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (y < size) dragging = 0;
            else if (y < size + strip * 2f || !alphaEnabled) dragging = 1;
            else dragging = 2;
        }
        if (dragging < 0) return false;
        float fx = Math.max(0f, Math.min(1f, x / Math.max(getWidth(), 1)));
        if (dragging == 0) {
            float r = size / 2f, dx = x - getWidth() / 2f, dy = y - r;
            float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
            hsv[0] = hue < 0 ? hue + 360f : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        } else if (dragging == 1) {
            hsv[2] = fx;
        } else {
            alpha = Math.round(fx * 255);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            dragging = -1;
        invalidate();
        notifyObservers(true);
        return true;
    }
}
