package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A {@link Canvas} drawing onto a bitmap it creates itself; the bitmap cannot be replaced. */
public final class BitmapCanvas extends Canvas {
    public final Bitmap bitmap;

	@Override
	public final void setBitmap(Bitmap bitmap) {
        // The final field must stay the bitmap this canvas draws on.
        throw new UnsupportedOperationException("Cannot replace Bitmap of RenderMap");
	}

    public BitmapCanvas(int width, int height, Bitmap.Config config) {
        this.bitmap = Bitmap.createBitmap(width, height, config);
        // Calls the superclass directly because the override above always throws.
        super.setBitmap(this.bitmap);
    }

    public synchronized static BitmapCanvas create(int width, int height, Bitmap.Config config) {
        return new BitmapCanvas(width, height, config);
    }

}
