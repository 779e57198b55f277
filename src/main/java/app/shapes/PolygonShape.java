/*
 * Holds a list of points and draws them as a closed outline, which FilledShape fills when its fill
 * color is visible. A new polygon starts with one point and a 2×2 box around it. A loaded polygon
 * decodes its points from a byte field made of consecutive float pairs.
 */
package app.shapes;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lanlario.lanlario.graphics.CGCapStyle;

import app.path.PathWriter;

import app.document.ImfObject;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.BytesPrimitive;
import imf.primitive.Primitive;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A polygon shape.
 */
public final class PolygonShape extends FilledShape {

    public final ArrayList<PointF> points = new ArrayList<>();
    /**
     * Only the loading constructor assigns this, so it is null on polygons built from a point.
     */
    public BytesPrimitive pointData;

    public PolygonShape(ImfFile2 source, float x, float y) {
        super(source, 1, new RectF(x - 1, y - 1, x + 1, y + 1));
        points.add(new PointF(x, y));
    }

    public PolygonShape(ImfFile2 source, long offset, Primitive[] fields) {
        super(source, offset, fields);
        pointData = (BytesPrimitive) nextField();

        ByteBuffer buffer = ByteBuffer.wrap(pointData.bytes);
        // Each point is stored as two floats.
        int count = pointData.bytes.length / (Float.BYTES * 2);

        // Each point takes 8 bytes, so 20 bytes give 2 points and the last 4 bytes are ignored.
        // ByteBuffer reads big-endian by default, and arguments are evaluated left to right, so x
        // is read before y.
        for (int index = 0; index < count; index++) {
            points.add(new PointF(buffer.getFloat(), buffer.getFloat()));
        }
    }

    @Override
    public final void drawGeometry(PathWriter path) {
        if (points.isEmpty()) {
            return;
        }

        float eraseTranslationX = 0;
        float eraseTranslationY = 0;
        // While the shape is not complete, every point is shifted by minus the transform's left
        // and top, which places it relative to the current box.
        if (!isComplete()) {
            eraseTranslationX = -transform.getLeft();
            eraseTranslationY = -transform.getTop();
        }

        path.setCapStyle(CGCapStyle.ROUND);
        PointF startPoint = points.get(0);
        path.moveTo(startPoint.x + eraseTranslationX, startPoint.y + eraseTranslationY);

        // The loop starts at the first point again, so the first lineTo repeats the start point.
        for (PointF point : points) {
            path.lineTo(point.x + eraseTranslationX, point.y + eraseTranslationY);
        }

        // Close path.
        path.lineTo(startPoint.x + eraseTranslationX, startPoint.y + eraseTranslationY);
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new PolygonShape(context.file, -1L, copyFields(context));
    }

    @Override
    public final String getTypeName() {
        return "Polygon";
    }
}
