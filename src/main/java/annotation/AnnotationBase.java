package annotation;

import android.graphics.RectF;

import app.document.Page;
import app.document.PageNode;

import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import imf.file.ImfFile2;
import imf.primitive.Primitive;

/**
 * Base class for stroke annotations placed on a page.
 */
public abstract class AnnotationBase extends PageNode
{
    /**
     * Sets up a new stroke annotation object
     *
     * @param file The document file data will be stored in
     */
    public AnnotationBase(ImfFile2 file, int typeIndex, RectF area)
    {
        // typeIndex is passed through unchanged; subclasses choose it (DrawAnnotation uses 4,
        // PathAnnotation 2).
        super(file, typeIndex, area);
    }

    /**
     * Restores an object from its stored fields
     */
    public AnnotationBase(ImfFile2 file, long objectIndex, Primitive[] fields)
    {
        super(file, objectIndex, fields);
    }

    @Override
    public ViewBehavior getViewBehavior()
    {
        // An unfinished stroke is still changing, so it is never cached.
        if (!isComplete()) return ViewBehavior.DYNAMIC;
        Page view = findParentView();
        if (view != null)
        {
            RectF dirty = transform.transform.rect;
            float portion = dirty.width() * dirty.height();
            // Share of the page covered by the bounds. Example: a 100 x 100 stroke on a 600 x 800
            // page covers 10000 / 480000, about 0.021, which is at least 1/50 and so is drawn
            // directly.
            portion /= ((float) view.width.value * view.height.value);
            final float minimum = 1 / 50f;
            // Strokes covering a large part of the page are drawn directly
            if (portion >= minimum)
            {
                return ViewBehavior.DIRECT;
            }
        }
        // Small strokes, and strokes with no parent page, are cached.
        return ViewBehavior.CACHED;
    }
}
