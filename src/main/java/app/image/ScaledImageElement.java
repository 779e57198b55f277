/*
 * Draws a linked image resource stretched over the whole node, using fixed unit bounds of 0,0,1,1
 * instead of a stored frame. It is built only from stored primitives: a resource reference
 * followed by a second reference that must have no target, or the constructor throws.
 * drawBackground and drawImage both pass through drawScaled, which scales the canvas to the node
 * and sets the drawable's bounds to the display size. getDrawable requests the size unchanged,
 * because dividing by unit bounds leaves the numbers as they are.
 */
package app.image;

import app.core.AppLog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lanlario.lanlario.CoreActivity;

import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import app.editor.model.EditorPage;

import app.editor3.DrawableObjectView;
import app.editor3.PageView;

import imf.file.ImfFile2;

import app.document.ImfObject;
import app.document.ResourceElement;

import app.resource.DrawableSource;

import imf.file.CopyContext;

import app.document.PageNode;
import app.document.DataNode;

public final class ScaledImageElement extends PageNode
        implements ImageRenderer {

    /**
     * Taken from the resource node that the first reference targets; when it is null, getDrawable
     * returns a red placeholder and drawScaled fills the canvas black.
     */
    public final DrawableSource bitmap;

    
    public ScaledImageElement(
    	ImfFile2 file, Primitive[] primitives
    ) {
        // An offset of -1 is what createCopy uses for copies.
        this(file, -1, primitives);
    }

    public ScaledImageElement(ImfFile2 file, long offset, Primitive[] primitives) {
        super(file, offset, primitives);
        ReferencePrimitive resourceReference = nextReferenceField();
        // The second field is read right after the resource reference, so the stored field order
        // has to match.
        ReferencePrimitive paletteReference = (ReferencePrimitive) nextField();
        ResourceElement imageElement = (ResourceElement) resourceReference.getTarget();
        bitmap = (DrawableSource) imageElement.getResource();
        DataNode data = (DataNode) paletteReference.getTarget();
        // A linked data node is not supported here.
        if (data != null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void drawBackground(Canvas canvas, float displayWidth, float displayHeight) {
        super.drawBackground(canvas, displayWidth, displayHeight);
        // Unit bounds make scaledWidth equal displayWidth. For example, a 300 by 200 display gives
        // drawable bounds of 0,0,300,200 in the scaled canvas.
        RectF bounds = new RectF(0, 0, 1, 1);
        float scaledWidth = displayWidth / bounds.width();
        float scaledHeight = displayHeight / bounds.height();
        Drawable drawable = getDrawable(CoreActivity.getCurrent(),
            Math.round(scaledWidth), Math.round(scaledHeight));
        drawScaled(canvas, drawable, displayWidth, displayHeight, bounds);
    }

    public final void drawScaled(Canvas canvas, Drawable drawable,
            float displayWidth, float displayHeight, RectF bounds) {
        // Clear background if we have no image.
        if (bitmap == null) {
            // Returns before canvas.save, so nothing has to be restored.
            canvas.drawColor(Color.BLACK);
            return;
        }

        RectF imageBounds = SCRATCH_RECT;

        // Scale canvas to view range.
        canvas.save();
        // Maps display units onto the node's size until restore is called.
        canvas.scale(getWidth() / displayWidth, getHeight() / displayHeight);

        float scaledWidth = displayWidth / bounds.width();
        float scaledHeight = displayHeight / bounds.height();

        // Restores before returning so save and restore stay paired.
        if (drawable == null) {
            AppLog.logError("Failed to load bitmap to draw.");
            canvas.restore();
            return;
        }
        imageBounds.set(0, 0, scaledWidth, scaledHeight);

        // Shift the image so the top-left corner of the bounds lands at the origin.
        imageBounds.offset(
            -bounds.left * scaledWidth,
            -bounds.top * scaledHeight);

        Rect ready = new Rect();
        // Rounded because Drawable.setBounds takes whole pixels.
        imageBounds.round(ready);
        drawable.setBounds(ready);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public final Drawable getDrawable(Context context, int scaledWidth, int scaledHeight) {
        if (bitmap == null) {
            return new ColorDrawable(Color.RED);
        }
        RectF bounds = new RectF(0, 0, 1, 1);
        // Dividing by a width and height of 1 leaves the requested size unchanged.
        return bitmap.getDrawable(context,
            Math.round(scaledWidth / bounds.width()), Math.round(scaledHeight / bounds.height()));
    }

    @Override
    public final void drawImage(Canvas canvas, Drawable drawable, float displayWidth, float displayHeight) {
        RectF bounds = new RectF(0, 0, 1, 1);
        drawScaled(canvas, drawable, displayWidth, displayHeight, bounds);
    }

    @Override
    public final EditorPage createHandler(PageView api) {
        return new DrawableObjectView(api, this);
    }


    // ----------------------------------------------------------------------------------------
    // IMF plumbing.
    // ----------------------------------------------------------------------------------------

    @Override
    public final String getTypeName() {
        return "Image2";
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        // Uses the two-argument constructor, so the copy gets offset -1 and resolves both
        // references again in the target file.
        return new ScaledImageElement(context.file, copyFields(context));
    }
}
