package annotation;

import app.document.ImfObject;

import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

/**
 * A highlighter stroke.
 */
public final class HighlightAnnotation extends DrawAnnotation
{
    /** Restores a highlight from its stored fields */
    public HighlightAnnotation(ImfFile2 file, long objectId, Primitive[] fields)
    {
        super(file, objectId, fields);
    }

    /**
     * Creates a new highlight stroke starting at the given point.
     *
     * @param file        The document file data will be stored in
     * @param createX     the x coordinate where the stroke begins
     * @param createY     the y coordinate where the stroke begins
     * @param strokeWidth the initial stroke width
     * @param color       the initial color to use
     */
    public HighlightAnnotation(ImfFile file, float createX, float createY, float strokeWidth, int color)
    {
        super(file, createX, createY, strokeWidth, color);
    }

    /**
     * Highlights allow wider strokes than plain drawing (0.2 to 18); DrawScaler keeps scaled
     * widths within 5 to 50.
     */
    @Override
    public final float getMinStrokeWidth()
    {
        return 5f;
    }

    @Override
    public final float getMaxStrokeWidth()
    {
        return 50f;
    }

    @Override
    public final ViewBehavior getViewBehavior()
    {
        // Always drawn directly, whatever share of the page the highlight covers.
        return ViewBehavior.DIRECT;
    }

    @Override
    public final void setColor(int color)
    {
        // Unlike DrawAnnotation.setColor, the alpha is kept as given, so highlights can stay
        // translucent.
        this.color.setValue(color);
        notifyResized();
    }

    @Override
    public final String getTypeName() { return "Highlight"; }

    /**
     * Creates a copy of this object in the file specified
     *
     * @param context The copying context
     */
    @Override
    public final ImfObject createCopy(CopyContext context)
    {
        // The copy is rebuilt from the copied fields, exactly as a stored highlight is restored.
        Primitive[] newFields = copyFields(context);
        return new HighlightAnnotation(context.file, -1L, newFields);
    }
}
