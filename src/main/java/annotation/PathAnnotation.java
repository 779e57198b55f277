package annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.action.ServiceSupplier;

import app.core.Bounds;
import app.core.CommonUtils;

import app.document.ImfObject;
import app.document.PageElement;

import app.editor.model.EditorPage;
import app.editor3.PageObjectLayer2;
import app.editor3.PageView;

import app.imf.file.DocumentConsumer;

import app.path.CurveMath.ControlPoint;
import app.path.PathWriter;

import app.toolbar.ColorProperty;
import app.toolbar.FilteredApplier;
import app.toolbar.LineWidthScaleItem;

import app.canvas.CanvasPainter;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import imf.primitive.BytesPrimitive;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.RectTransformPrimitive;

import pdfpath.PdfPathWriter;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import stroke.VariableWidthStroke;

import app.pdf.page.PdfRectangle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A stroke whose points each carry their own width. Once finished, the points are stored
 * relative to the bounds.
 */
public final class PathAnnotation extends AnnotationBase
{
    /**
     * Added before the points, so it is the first of this class's stored fields.
     */
    public final IntPrimitive color;
    public final VariableWidthStroke points;

    public BytesPrimitive pointData;

    public static final Paint antiAliasPaint = new Paint();

    static
    {
        antiAliasPaint.setAntiAlias(true);
    }

    /**
     * Creates a new variable width stroke starting at the given point.
     *
     * @param file        The document file data will be stored in
     * @param createX     the x coordinate where the stroke begins
     * @param createY     the y coordinate where the stroke begins
     * @param strokeWidth the width of the first point, relative to page coordinate space
     * @param color       the stroke color
     */
    public PathAnnotation(ImfFile2 file, float createX, float createY, float strokeWidth, int color)
    {
        // Bounds start as a zero-size rect at the first point; addPoint grows them.
        super(file, 2, new RectF(createX, createY, createX, createY));
        points = new VariableWidthStroke();
        this.color = new IntPrimitive(file, color);
        addField(this.color);
        // Populate rect and points through addPoint
        addPoint(createX, createY, strokeWidth);
    }

    /**
     * Restores a stroke from its stored fields
     */
    public PathAnnotation(ImfFile2 file, long objectId, Primitive[] fields)
    {
        super(file, objectId, fields);
        color = (IntPrimitive) nextField(); // penColor
        // Read in the order added: color, then the point data added by finish.
        pointData = (BytesPrimitive) nextField();
        points = new VariableWidthStroke(ByteBuffer.wrap(pointData.bytes));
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
        ServiceSupplier getter = new ServiceSupplier(this, 1);
        ColorProperty colorProperty = new ColorProperty(
                getter, new ColorConsumer(this),
                false);
        applier.accept(colorProperty);
        applier.accept(new LineWidthScaleItem(new StrokeWidthFunction(this)));
    }

    @Override
    public final void drawBackground(Canvas canvas, float scaleX, float scaleY)
    {
        super.drawBackground(canvas, scaleX, scaleY);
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
        pageX -= rectPrim.getLeft();
        pageY -= rectPrim.getTop();
        Bounds bounds = rectPrim.transform;
        pageX /= bounds.scaleX;
        pageY /= bounds.scaleY;
        // Touch width is put into unscaled units with the smaller scale so the area is not shrunk.
        touchWidth /= Math.min(bounds.scaleX, bounds.scaleY);

        VariableWidthStroke points = this.points;
        ArrayList<ControlPoint> pointList = points.points;
        for (ControlPoint controlPoint : pointList)
        {
            // Each point's width is used directly as its radius, plus the touch width.
            if (CommonUtils.distance(pageX, pageY, controlPoint.x, controlPoint.y) <= controlPoint.width + touchWidth)
            {
                return true;
            }
        }
        // Test each segment against a circle around the touch point
        for (int i = 0, lim = points.size() - 1; i < lim; ++i)
        {
            ControlPoint fromPoint = pointList.get(i);
            ControlPoint toPoint = pointList.get(i + 1);
            float t1, t2, x1, x2, y1, y2, a, b, c, D, radial;
            x1 = fromPoint.x - pageX;
            y1 = fromPoint.y - pageY;
            x2 = toPoint.x - pageX;
            y2 = toPoint.y - pageY;
            // Each segment is tested with the wider of its two end points.
            radial = 1f * Math.max(fromPoint.width, toPoint.width) + touchWidth;
            a = (float) (Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
            b = 2 * (x1 * (x2 - x1) + y1 * (y2 - y1));
            c = x1 * x1 + y1 * y1 - radial * radial;
            D = b * b - 4 * a * c;
            // Coincident points give a = 0 and D = 0 and are skipped; the point test covers them.
            if (D > 0)
            {
                D = (float) Math.sqrt(D);
                t1 = (-b + D) / (2 * a);
                t2 = (-b - D) / (2 * a);
                if ((0 < t1 && t1 < 1) || (0 < t2 && t2 < 1))
                {
                    // Paths are not disjoint
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final synchronized void renderContent(PDDocument sharedResources, PDPage resourceState,
                                 PdfRectangle cropBox, PDPageContentStream writer) throws IOException
    {
        writer.saveGraphicsState();
        applyTransform(writer, resourceState);
        PathWriter pathWriter = new PdfPathWriter(writer);
        configurePaint(pathWriter);
        writer.restoreGraphicsState();
    }

    /**
     * Appends a control point for the input (x,y), or updates the width of the last point when it
     * lies at the same position, and grows the bounds to include it.
     *
     * @param drawX The x coordinate of the new point
     * @param drawY The y coordinate of the new point
     * @param width The width at the new point
     */
    public final void addPoint(float drawX, float drawY, float width)
    {
        if (isComplete())
        {
            logWarning("Cannot add points to completed path.");
            return;
        }
        VariableWidthStroke points = this.points;
        ArrayList<ControlPoint> controlList = points.points;
        if (points.size() >= 1)
        {
            ControlPoint head = controlList.get(points.size() - 1);
            // A repeat at the same position only updates the last width, so no zero-length segment
            // is added.
            if (head.x - drawX == 0 && head.y - drawY == 0)
            {
                head.width = width;
            }
            else
            {
                controlList.add(new ControlPoint(drawX, drawY, width));
                points.updateControls(controlList.size() - 2);
            }
        }
        else
        {
            controlList.add(new ControlPoint(drawX, drawY, width));
            points.updateControls(controlList.size() - 2);
        }
        RectTransformPrimitive rectPrim = this.transform;
        // Grows the bounds by the newest point using its own width.
        VariableWidthStroke.expandBoundsByPoint(rectPrim.transform.rect, points.get(points.size() - 1));
        if (points.size() > 2)
        {
            // Also include the previous point
            VariableWidthStroke.expandBoundsByPoint(rectPrim.transform.rect, points.get(points.size() - 2));
        }
        notifyResized();
    }

    public final synchronized void configurePaint(PathWriter pathWriter)
    {
        RectTransformPrimitive rectPrim = this.transform;
        // Until the stroke is finished its points are not relative to the bounds
        if (!isComplete())
        {
            float translateX = transform.getLeft();
            float translateY = transform.getTop();
            if (translateX != 0 || translateY != 0)
            {
                pathWriter.translate(-translateX, -translateY);
            }
        }
        pathWriter.setColor(color.value);
        points.writeTo(pathWriter);
    }

    /**
     * Finishes the stroke: moves the points relative to the bounds, stores them and notifies
     * listeners
     */
    public final void finish()
    {
        // Unlike DrawAnnotation, a second finish logs a warning.
        if (isComplete())
        {
            logWarning("Cannot finish a finished path.");
            return;
        }
        RectTransformPrimitive bounds = transform;
        bounds.markDirty();
        float offX = -bounds.getLeft();
        float offY = -bounds.getTop();
        VariableWidthStroke points = this.points;
        points.translate(offX, offY);
        // Twelve bytes per point; the buffer is sized exactly to the point count.
        ByteBuffer buf = ByteBuffer.allocate(12 * points.size());
        points.writeTo(buf);
        byte[] writtenPath = buf.array();

        BytesPrimitive content = new BytesPrimitive(file, writtenPath);
        pointData = content;
        // Added last, matching the order the restoring constructor reads.
        addField(content);
        forEachListener(PageElement.Listener.class, new DocumentConsumer(this, 1));
        notifyResized();
    }

    @Override
    public final String getTypeName() { return "Draw2"; }

    /**
     * Creates a copy of this object in the file specified
     *
     * @param context The copying context
     */
    @Override
    public final ImfObject createCopy(CopyContext context)
    {
        Primitive[] newFields = copyFields(context);
        return new PathAnnotation(context.file, -1L, newFields);
    }
}
