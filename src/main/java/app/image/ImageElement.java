/*
 * Draws an image resource, reached through a reference field, cropped to a frame rectangle given
 * as fractions of the image. The first constructor builds a new node by adding the reference field
 * and then the frame field. The loading constructor reads the same two fields back in that order,
 * so the field order must not change. drawBackground asks getDrawable for a sized drawable and
 * passes it to drawImage. drawImage scales the canvas to the node, enlarges the image so that the
 * frame fills the display, moves the frame's corner to the origin and clips to it.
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
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import imf.primitive.Primitive;
import imf.primitive.RectPrimitive;
import imf.primitive.ReferencePrimitive;

import app.editor.model.EditorPage;

import app.editor3.DrawableObjectView;
import app.editor3.PageView;

import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.file.CopyContext;

import app.document.ImfObject;
import app.document.ResourceElement;

import app.resource.DrawableSource;

import app.document.PageNode;

public final class ImageElement extends PageNode
        implements ImageRenderer {

    /**
     * Crop rectangle in image fractions. A frame with left 0.25 and width 0.5 drawn 100 wide
     * scales the image to 200, shifts it by -50 and clips to 0..100, so the middle half is shown.
     */
    public final RectPrimitive frame;
    public final DrawableSource bitmap;

    /**
     * Static and shared: getBounds2 overwrites it on every call, so callers must copy the result
     * if they keep it.
     */
    public static final RectF SCRATCH_RECT2 = new RectF();

    
    public ImageElement(ImfFile file, DrawableSource drawable, RectF bounds) {
        super(file, 2, bounds);
        // Reference first, frame second: the loading constructor reads the fields back in exactly
        // this order.
        ReferencePrimitive link = newReference(file.getResource(drawable.getName2()));
        addField(link);
        frame = new RectPrimitive(file);
        addField(frame);
        // The bitmap is taken from the resource node that the reference points to, not from the
        // drawable argument.
        ResourceElement imageElement = (ResourceElement) link.getTarget();
        bitmap = (DrawableSource) imageElement.getResource();
    }

    @Override
    public final void drawBackground(Canvas canvas, float displayWidth, float displayHeight) {
        super.drawBackground(canvas, displayWidth, displayHeight);
        float scaledWidth = displayWidth / frame.rect.width();
        float scaledHeight = displayHeight / frame.rect.height();
        Drawable drawable = getDrawable(CoreActivity.getCurrent(),
            Math.round(scaledWidth), Math.round(scaledHeight));
        drawImage(canvas, drawable, displayWidth, displayHeight);
    }

    public final RectF getBounds2() {
        RectF bounds = SCRATCH_RECT2;
        bounds.set(frame.rect);
        return bounds;
    }

    public final void setBounds(RectF bounds) {
        frame.setRect(bounds);
        // Called after the frame has been updated, so observers see the new bounds.
        notifyChanged();
    }

    @Override
    public final Drawable getDrawable(Context context, int scaledWidth, int scaledHeight) {
        if (bitmap == null) {
            // Red placeholder when the resource has no drawable.
            return new ColorDrawable(Color.RED);
        }
        // Scale image to fit path rectangle.
        RectF rect = frame.rect;
        // The requested size is divided by the frame size. For example, 400 px for a frame of
        // width 0.5 requests 800 px, so the cropped part keeps its detail.
        return bitmap.getDrawable(context,
                Math.round(scaledWidth / rect.width()), Math.round(scaledHeight / rect.height()));
    }

    @Override
    public final void drawImage(Canvas canvas, Drawable drawable, float displayWidth, float displayHeight) {
        // Clear background if we have no image.
        if (bitmap == null) {
            // Returns before canvas.save, so no restore is needed on this path.
            canvas.drawColor(Color.BLACK);
            return;
        }

        // Shared scratch rectangle from the superclass; its value is only valid until the next
        // draw.
        RectF imageBounds = SCRATCH_RECT;

        // Scale canvas to view range.
        canvas.save();
        // Maps display units onto the node's own width and height for everything drawn before
        // restore.
        canvas.scale(getWidth() / displayWidth, getHeight() / displayHeight);

        float scaledWidth = displayWidth / frame.rect.width();
        float scaledHeight = displayHeight / frame.rect.height();

        if (drawable == null) {
            AppLog.logError("Failed to load bitmap to draw.");
            // Restores before the early return so the save above stays balanced.
            canvas.restore();
            return;
        }
        imageBounds.set(0, 0, scaledWidth, scaledHeight);

        RectF bounds = frame.rect;
        // Clip to the frame's area.
        canvas.clipRect(0, 0, bounds.width() * scaledWidth, bounds.height() * scaledHeight);

        // Shift the image so the top-left corner of the frame lands at the origin.
        imageBounds.offset(
            -bounds.left * scaledWidth,
            -bounds.top * scaledHeight);

        // Drawable bounds take whole pixels, so the float rectangle is rounded.
        Rect ready = new Rect();
        imageBounds.round(ready);
        drawable.setBounds(ready);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public final EditorPage createHandler(PageView api) {
        return new DrawableObjectView(api, this);
    }


    // ----------------------------------------------------------------------------------------
    // IMF plumbing.
    // ----------------------------------------------------------------------------------------

    public ImageElement(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);
        // Fields are read in the order the first constructor added them: the reference, then the
        // frame.
        ReferencePrimitive resourceReference = nextReferenceField();
        frame = (RectPrimitive) nextField();
        ResourceElement imageElement = (ResourceElement) resourceReference.getTarget();
        this.bitmap = (DrawableSource) imageElement.getResource();
    }

    @Override
    public final String getTypeName() {
        return "Image";
    }

    @Override
    public final ViewBehavior getViewBehavior() {
        return ViewBehavior.VIEW;
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        // The copy is built from copied fields in the target file through the loading constructor,
        // so it resolves its own resource reference.
        return new ImageElement(context.file, -1, copyFields(context));
    }
}
