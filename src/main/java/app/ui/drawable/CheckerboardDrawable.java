/*
 * Builds an 80x80 tile of four 40-pixel squares once and repeats it through a bitmap shader, so
 * draw only paints the whole canvas with that shader. Alpha and color filter changes go straight
 * to the paint.
 */
package app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a checkerboard of 40x40 light-gray and near-white squares.
 */
public final class CheckerboardDrawable extends Drawable {

    public static final class CheckerboardParams {
    }

    public final Paint paint;

    public CheckerboardDrawable(CheckerboardParams params) {
        Bitmap tile = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(tile);
        Rect sq = new Rect(0, 0, 40, 40);
        // Draw 2x2 tile: lightGray top-left, near-white top-right,
        // near-white bottom-left,   lightGray bottom-right
        fill.setColor(0xFFC2C2C2);
        canvas.drawRect(sq, fill);
        // One rectangle is moved around the tile: from the top-left to (40,40) for the second gray
        // square, then to (0,40) and (40,0) for the two light squares.
        sq.offset(40, 40);
        canvas.drawRect(sq, fill);
        fill.setColor(0xFFF3F3F3);
        sq.offset(-40, 0);
        canvas.drawRect(sq, fill);
        sq.offset(40, -40);
        canvas.drawRect(sq, fill);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // REPEAT on both axes tiles the 80-pixel pattern across any bounds.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPaint(paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as opaque regardless of the alpha set on the paint.
        return PixelFormat.OPAQUE;
    }
}
