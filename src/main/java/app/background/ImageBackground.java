/*
 * Paints a resource image stretched over the whole page. The image is stored only as a reference
 * to a file resource. Both constructors turn that resource into a Drawable using the current
 * CoreActivity, and drawing does nothing while the drawable is null. For PDF export the drawable
 * is first painted into a transparent bitmap sized from its intrinsic dimensions and the export
 * resolution. That bitmap is then placed losslessly over the page's media box.
 */
package app.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;

import app.core.AppLog;
import app.core.BitmapCanvas;
import app.document.ImfObject;
import app.document.ResourceElement;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import app.pdf.page.PdfRectangle;
import app.resource.DrawableSource;
import imf.file.CopyContext;
import imf.file.ExportSettings;
import imf.file.ImfFile2;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public final class ImageBackground extends PageBackground {

    public Drawable drawable;

    public ImageBackground(ImfFile2 file, DrawableSource drawableSource) {
        super(file, 1);

        // Stores a reference to the file's resource entry for this source; the loading constructor
        // follows it to find the image again.
        addField(newReference(file.getResource(drawableSource.getName2())));

        CoreActivity activity = CoreActivity.getCurrent();

        // Without a current activity the drawable stays null; the object is still built and simply
        // draws and exports nothing.
        if(activity == null) {
            AppLog.logError("No static context available, cannot access resource.");
            return;
        }
        drawable = drawableSource.createDrawable(activity);

        // A source that yields no drawable is rejected here; when loading, only a missing source
        // is replaced, by a placeholder.
        if(drawable == null) {
            throw new IllegalArgumentException("Drawable resource is null.");
        }
    }

    @Override
    public void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        if(drawable != null) {
            // Bounds are truncated to whole pixels of the page size, so the image fills the page
            // whatever its aspect ratio.
            drawable.setBounds(0, 0, (int) pageWidth, (int) pageHeight);
            drawable.draw(canvas);
        }
    }

    @Override
    public void writeContent(PDDocument stream, PDPage pdfWriter, PDPageContentStream writer, float width, float height) throws IOException {
        // Treats intrinsic size as 1/72-inch units and converts it to pixels at
        // the export resolution. Example: 612 at 144 dpi gives 1224. Without a drawable nothing
        // is written.
        if(drawable == null) {
            return;
        }
        int drawableWidth = Math.round((drawable.getIntrinsicWidth() / 72.0F) * ExportSettings.bitmapResolution.getSelectedValue());
        int drawableHeight = Math.round((drawable.getIntrinsicHeight() / 72.0F) * ExportSettings.bitmapResolution.getSelectedValue());
        // ARGB_8888 keeps the alpha channel so transparent regions stay transparent.
        BitmapCanvas canvas = BitmapCanvas.create(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        canvas.drawColor(Color.TRANSPARENT);

        // The bitmap's own size is passed as the page size, so the drawable covers the bitmap
        // exactly.
        drawContent(
                canvas,
                drawableWidth,
                drawableHeight,
                null,
                canvas.getWidth(),
                canvas.getHeight());
        PDRectangle size = pdfWriter.getMediaBox();
        // Stretching the lossless image over the media box maps the bitmap onto the full exported
        // page.
        writer.drawImage(LosslessFactory.createFromImage(stream, canvas.bitmap), 0f, 0f,
                size.getWidth(), size.getHeight());
    }

    public ImageBackground(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);

        ReferencePrimitive reference = nextReferenceField();
        //noinspection unchecked
        DrawableSource source = (DrawableSource) reference.<ResourceElement>getTarget().getResource();

        CoreActivity activity = CoreActivity.getCurrent();

        if(activity == null) {
            AppLog.logError("No static context available, cannot access resource.");
            return;
        }
        if(source != null) {
            drawable = source.createDrawable(activity);
        } else {
            // A missing resource is drawn as solid red instead of leaving the page blank.
            drawable = new ColorDrawable(Color.RED);
        }
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        return new ImageBackground(context.file, -1L, copyFields(context));
    }

    @Override
    public String getTypeName() {
        return "ImageBackground";
    }
}
