/*
 * Adds a stored fill color to a shape. The creating constructor appends a new integer field that
 * defaults to black, and the loading constructor reads that field back as the next one after the
 * stroke fields. accept registers a fill color property backed by the supplier and consumer pair.
 * drawStroke paints the geometry in the fill color first, then lets the parent stroke the outline
 * on top of it.
 */
package app.shapes;

import android.graphics.Color;
import android.graphics.RectF;

import app.toolbar.FillColorProperty;
import app.toolbar.FilteredApplier;

import app.path.PathWriter;

import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;

public abstract class FilledShape extends Shape {

    public final IntPrimitive fill;

    public FilledShape(ImfFile2 source, int childCount, RectF bounds) {
        // Add one to include "fill color" field.
        super(source, childCount + 1, bounds);

        IntPrimitive fillField = new IntPrimitive(source, Color.BLACK);
        addField(fillField);
        fill = fillField;
    }

    public FilledShape(ImfFile2 source, long offset, Primitive[] fields) {
        super(source, offset, fields);
        fill = (IntPrimitive) nextField();
    }

    @Override
    public final void accept(FilteredApplier applier) {
        super.accept(applier);
        applier.accept(new FillColorProperty(new FillColorSupplier(this), new FillColorConsumer(this)));
    }

    @Override
    public final void drawStroke(PathWriter path) {
        // Only fill when the fill color is not fully transparent.
        if (Color.alpha(fill.value) != 0) {
            // The save and restore pair keeps the fill color from carrying over into the stroke
            // pass that follows.
            path.save();
            path.setColor(fill.value);
            drawGeometry(path);
            path.endPath();
            path.restore();
        }

        super.drawStroke(path);
    }
}
