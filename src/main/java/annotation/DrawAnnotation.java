package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.Bounds;
import app.core.CommonUtils;

import app.document.ImfObject;
import app.document.PageElement;

import app.editor.model.EditorPage;
import app.editor3.DispatchConsumer;
import app.editor3.PageObjectLayer2;
import app.editor3.PageView;

import app.imf.file.TextUpdateConsumer;

import app.path.PathWriter;

import app.pdf.page.PdfRectangle;

import app.toolbar.ColorProperty;
import app.toolbar.FilteredApplier;
import app.toolbar.LineWidthScaleItem;

import app.canvas.CanvasPainter;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import imf.primitive.BytesPrimitive;
import imf.primitive.CharPrimitive;
import imf.primitive.FloatPrimitive;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.RectTransformPrimitive;

import pdfpath.PdfPathWriter;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import stroke.FloatPoint;
import stroke.SimpleStroke;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A stroke of fixed width drawn through a list of points. Once finished, the points are stored
 * relative to the bounds as pairs of floats.
 */
public class DrawAnnotation extends AnnotationBase
{
    public final FloatPrimitive strokeWidth;

    public final IntPrimitive color;

    /**
     * Key into the cap style table
     */
    public final CharPrimitive capStyle;

    /**
     * Page coordinates while drawing; after finish they are relative to the bounds' top-left.
     */
    public final SimpleStroke points = new SimpleStroke();

    /**
     * Null until finish, or filled by the restoring constructor.
     */
    public BytesPrimitive pointData;

    /**
     * Shared by every instance, so painting holds its lock.
     */
    public static final Paint antiAliasPaint = new Paint();

    static
    {
        antiAliasPaint.setAntiAlias(true);
    }

    /**
     * Creates a new stroke starting at the given point.
     *
     * @param file        The document file data will be stored in
     * @param createX     the x coordinate where the stroke begins
     * @param createY     the y coordinate where the stroke begins
     * @param strokeWidth the stroke width, relative to page coordinate space
     * @param color       the stroke color
     */
    public DrawAnnotation(ImfFile2 file, float createX, float createY, float strokeWidth, int color)
    {
        // Bounds start as a zero-size rect at the first point.
        super(file, 4, new RectF(createX, createY, createX, createY));
        this.strokeWidth = new FloatPrimitive(file, strokeWidth);
        addField(this.strokeWidth);
        this.color = new IntPrimitive(file, color);
        addField(this.color);
        capStyle = new CharPrimitive(file, '\0');
        addField(capStyle);
        points.addPoint(createX, createY);
        // Grow the bounds by half the stroke width on every side
        float inset = strokeWidth / 2;
        RectTransformPrimitive rectPrim = this.transform;
        if (inset != 0)
        {
            float outset = -inset;
            rectPrim.transform.rect.inset(outset, outset);
            rectPrim.markDirty();
        }
    }

    /**
     * Restores a stroke from its stored fields
     */
    public DrawAnnotation(ImfFile2 file, long objectId, Primitive[] fields)
    {
        super(file, objectId, fields);
        // Fields are read in the order they are added: width, color, cap style, then the points
        // added by finish.
        strokeWidth = (FloatPrimitive) nextField(); // lineWidth
        color = (IntPrimitive) nextField(); // penColor
        capStyle = (CharPrimitive) nextField(); // capStyle
        pointData = (BytesPrimitive) nextField();
        ByteBuffer buf = ByteBuffer.wrap(pointData.bytes);
        // Eight bytes per point, x then y, as written by packPoints; trailing bytes short of a
        // full point are ignored.
        int nPoints = pointData.bytes.length / 8;
        for (int i = 0; i < nPoints; ++i)
        {
            points.addPoint(buf.getFloat(), buf.getFloat());
        }
    }

    /**
     * Creates an interactive layer object for this draw annotation
     *
     * @param pageView The parent page view
     * @return a new interactive layer
     */
    @Override
    public final EditorPage createHandler(PageView pageView)
    {
        return new PageObjectLayer2(pageView, this);
    }

    @Override
    public final void accept(FilteredApplier applier)
    {
        super.accept(applier);
        ColorProperty colorProperty = new ColorProperty(
                new ResourceSupplier(this, 0),
                new TextUpdateConsumer(this, 1),
                this instanceof HighlightAnnotation);
        applier.accept(colorProperty);
        applier.accept(new LineWidthScaleItem(new DrawScaler(this)));
    }

    @Override
    public final void drawBackground(Canvas canvas, float scaleX, float scaleY)
    {
        super.drawBackground(canvas, scaleX, scaleY);
        // Until the stroke is finished its points are not relative to the bounds
        if (!isComplete())
        {
            float translateX = transform.getLeft();
            float translateY = transform.getTop();
            if (translateX != 0 || translateY != 0)
            {
                canvas.translate(-translateX, -translateY);
            }
        }
        synchronized (antiAliasPaint)
        {
            PathWriter painter = new CanvasPainter(canvas, antiAliasPaint);
            configurePaint(painter);
        }
    }

    @Override
    public final boolean containsPoint(float pageX, float pageY, float touchWidth)
    {
        if (!super.containsPoint(pageX, pageY, touchWidth)) return false;
        RectTransformPrimitive rectPrim = this.transform;
        Bounds layout = rectPrim.transform;
        // Converts the touch width into the stroke's unscaled units, using the smaller scale so
        // the area is not shrunk.
        float curve = touchWidth / Math.min(layout.scaleX, layout.scaleY);
        float r = curve + strokeWidth.value / 2;
        float arranged = r;
        pageX -= rectPrim.getLeft();
        pageY -= rectPrim.getTop();
        pageX /= layout.scaleX;
        pageY /= layout.scaleY;
        for (FloatPoint point : points)
        {
            float x = point.x;
            float y = point.y;
            // Hit when the touch lies within r of any point.
            if (CommonUtils.distance(pageX, pageY, x, y) <= arranged)
            {
                return true;
            }
        }
        // Test each segment against a circle of radius r around the touch point
        ArrayList<FloatPoint> pointList = points.points;
        for (int i = 0, lim = pointList.size() - 1; i < lim; ++i)
        {
            FloatPoint fromPoint = pointList.get(i);
            FloatPoint toPoint = pointList.get(i + 1);
            float t1, t2, x1, x2, y1, y2, a, b, c, D, radial;
            x1 = fromPoint.x - pageX;
            y1 = fromPoint.y - pageY;
            x2 = toPoint.x - pageX;
            y2 = toPoint.y - pageY;
            radial = r;
            // Solves |P1 + t (P2 - P1)| = r for t, with the touch point as origin; a, b and c are
            // the quadratic's coefficients.
            a = (float) (Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
            b = 2 * (x1 * (x2 - x1) + y1 * (y2 - y1));
            c = x1 * x1 + y1 * y1 - radial * radial;
            D = b * b - 4 * a * c;
            // Coincident points give a = 0 and D = 0 and are skipped; the point test above covers
            // them.
            if ( ! (D <= 0))
            {
                D = (float) Math.sqrt(D);
                t1 = (-b + D) / (2 * a);
                t2 = (-b - D) / (2 * a);
                // A crossing strictly inside the segment is a hit. A segment wholly inside the
                // circle has no such root, but its end points were already caught above.
                if ((0 < t1 && t1 < 1) || (0 < t2 && t2 < 1))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void renderContent(PDDocument sharedResources, PDPage resourceState, PdfRectangle cropBox, PDPageContentStream writer) throws IOException
    {
        // The transform is written after saveGraphicsState so the path is drawn in the stroke's own
        // coordinates.
        writer.saveGraphicsState();
        applyTransform(writer, resourceState);
        PathWriter pathWriter = new PdfPathWriter(writer);
        configurePaint(pathWriter);
        writer.restoreGraphicsState();
    }

    /**
     * Adds a point to an unfinished stroke and grows the bounds to include it.
     *
     * @param drawX The x coordinate of the new point
     * @param drawY The y coordinate of the new point
     */
    public final void addPoint(float drawX, float drawY)
    {
        // Once finished the points are stored relative to the bounds, so new page-space points
        // would not fit.
        if (isComplete())
        {
            logWarning("Cannot add points to completed path.");
            return;
        }
        points.addPoint(drawX, drawY);

        // Expand the bounds by half the stroke width around the new point
        float expandBy = strokeWidth.value / 2;
        RectF drawnBounds = transform.transform.rect;
        float minX = drawX - expandBy;
        if (minX < drawnBounds.left)
        {
            drawnBounds.left = minX;
        }
        else
        {
            float maxX = drawX + expandBy;
            if (maxX > drawnBounds.right)
            {
                drawnBounds.right = maxX;
            }
        }
        float minY = drawY - expandBy;
        if (minY < drawnBounds.top)
        {
            drawnBounds.top = minY;
        }
        else
        {
            float maxY = drawY + expandBy;
            if (maxY > drawnBounds.bottom)
            {
                drawnBounds.bottom = maxY;
            }
        }
        notifyResized();
    }

    public final void configurePaint(PathWriter pathWriter)
    {
        pathWriter.setColor(color.value);
        pathWriter.setLineWidth(strokeWidth.value);
        // Cap style is looked up by its stored key; unknown keys fall back to round caps.
        CGCapStyle strokeCap = PageElement.CAP_STYLES.get(capStyle.character);
        if (strokeCap != null)
        {
            pathWriter.setCapStyle(strokeCap);
        }
        else
        {
            pathWriter.setCapStyle(CGCapStyle.ROUND);
        }
        pathWriter.setJoinStyle(CGJoinStyle.ROUND);
        // Points are written last, after the paint settings they are drawn with.
        points.writeTo(pathWriter);
    }

    /**
     * Finishes the stroke: moves the points relative to the bounds, stores them and notifies
     * listeners
     */
    public final void finish()
    {
        if (isComplete())
        {
            // Don't allow paths to be added once they are committed to document model
            return;
        }
        // Marked dirty because finishing turns the bounds into the points' origin.
        RectTransformPrimitive bounds = transform;
        bounds.markDirty();
        float offX = -bounds.getLeft();
        float offY = -bounds.getTop();
        // After this the bounds' top-left is (0, 0) for the points.
        points.translate(offX, offY);
        byte[] packed = packPoints();
        if (pointData == null)
        {
            pointData = new BytesPrimitive(file, packed);
        }
        else
        {
            pointData.setBytes(packed);
        }
        // Added as the last field, matching the order the restoring constructor reads.
        addField(pointData);
        forEachListener(PageElement.Listener.class, new DispatchConsumer(this, 1));
        notifyResized();
    }

    public final byte[] packPoints()
    {
        int nPoints = points.size();
        // Eight bytes per point: x then y as floats.
        ByteBuffer buf = ByteBuffer.allocate(nPoints * 8);
        for (FloatPoint point : points)
        {
            buf.putFloat(point.x);
            buf.putFloat(point.y);
        }
        return buf.array();
    }

    public void setColor(int color)
    {
        // Colors are always stored fully opaque
        this.color.setValue((color & 0x00FF_FFFF) - 0x0100_0000);
        notifyResized();
    }

    public float getMaxStrokeWidth()
    {
        return 18f;
    }

    public float getMinStrokeWidth()
    {
        return 0.2f;
    }

    @Override
    public String getTypeName() { return "Draw"; }

    /**
     * Creates a copy of this object in the file specified
     *
     * @param context The copying context
     */
    @Override
    public ImfObject createCopy(CopyContext context)
    {
        Primitive[] newFields = copyFields(context);
        return new DrawAnnotation(context.file, -1L, newFields);
    }
}
