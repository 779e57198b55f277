/*
 * A grid cell that draws one image-book image, scaled to fit and centred. setImage builds the
 * Drawable at the view's current size. If the view has not been laid out yet, setImage instead
 * posts a task on the activity's handler. onDraw fits whatever drawable is present, clicks go to a
 * listener built with code 1, and long presses open the delete menu.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.resource.DrawableSource;
import app.action.MainThreadTask;

import com.lanlario.lanlario.CoreActivity;

@SuppressLint("ViewConstructor")
public final class ImageItemView extends View {
    public DrawableSource image;
    public Drawable drawable;
    public final CoreActivity activity;
    public static final int DEFAULT_FLAG = 0;

    public ImageItemView(CoreActivity activity, ImageBookView imageBookView) {
        super(activity);
        this.activity = activity;
        setOnClickListener(new com.google.android.material.snackbar.a_2(this, imageBookView, 1));
        setOnLongClickListener(new ImageItemLongClickListener(this, imageBookView));
    }

    public final void setImage(DrawableSource newImage) {
        // Passing the same instance again does nothing, so the cell only rebuilds and redraws when
        // the image changes.
        if (this.image == newImage) return;

        this.image = newImage;
        if (newImage != null) {
            // A width of 0 means the view has no layout yet, so there is no size to build the
            // drawable for.
            if (getWidth() != DEFAULT_FLAG) {
                this.drawable = newImage.getDrawable(this.activity, getWidth(), getHeight());
            } else {
                // Not laid out yet, so the drawable is created later
                this.drawable = null;
                this.activity.activeState.postOnHandler(new MainThreadTask(this, newImage, 1));
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a drawable exists, for example while a deferred one is still
        // pending.
        if (this.drawable == null) return;

        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();

        // The smaller ratio fits the whole image without cropping. For a 200x100 view and a 50x50
        // drawable, scale is min(4, 2) = 2, giving 100x100 at offset (50, 0) and bounds (50, 0,
        // 150, 100).
        float scale = Math.min(getWidth() / drawableWidth, getHeight() / drawableHeight);
        float scaledWidth = drawableWidth * scale;
        float scaledHeight = drawableHeight * scale;

        float offsetX = (getWidth() - scaledWidth) / 2.0f;
        float offsetY = (getHeight() - scaledHeight) / 2.0f;

        int left = Math.round(offsetX);
        int top = Math.round(offsetY);
        int right = Math.round(offsetX + scaledWidth);
        int bottom = Math.round(offsetY + scaledHeight);

        this.drawable.setBounds(left, top, right, bottom);
        this.drawable.draw(canvas);
    }
}
