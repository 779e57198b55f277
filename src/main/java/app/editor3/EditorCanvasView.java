/*
 * A transform view that paints a list of Theme painters over its content area and maps touch
 * points into page coordinates. It must be a direct child of its EditorView: setParent asserts
 * this and mapTouchToPage throws otherwise. Themes are appended with setDrawables, and each is
 * drawn with the canvas state saved and restored around it.
 */
package app.editor3;

import app.core.CommonUtils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Collections;

import drawing.Theme;

import transform.TransformParent;
import transform.TransformChild;
import transform.TransformView;

@SuppressLint("ViewConstructor")
public class EditorCanvasView extends TransformView {
    public final ArrayList<Theme> drawables = new ArrayList<>();
    public final EditorView editorView;

    public EditorCanvasView(EditorView editorView) {
        super(editorView.getCore());
        this.editorView = editorView;
        // Starts at a 100 by 100 base size; mapTouchToPage divides by baseWidth and baseHeight, so
        // they must stay non-zero.
        setBaseSize(100, 100);
    }

    @Override
    public void setParent(TransformParent parent) {
        CommonUtils.hardAssert(parent == editorView);
        super.setParent(parent);
    }

    @Override
    public void drawContent(Canvas canvas) {
        final int contentWidth = Math.round(getScaledWidth());
        final int contentHeight = Math.round(getScaledHeight());

        for (Theme drawable3 : drawables) {
            // Saving and restoring around each Theme keeps one painter's transforms or clips from
            // reaching the next.
            final int saveCount3 = canvas.save();
            drawable3.apply(canvas, contentWidth, contentHeight);
            canvas.restoreToCount(saveCount3);
        }
    }

    /**
     * Example: a touch at x 50 in a view 200 pixels wide whose scaled width is 100 gives content x
     * 25; divided by baseWidth 100 that is 0.25 of the layout bounds width added to its left edge,
     * then rotated about the bounds centre and mapped from the editor view into the page view.
     */
    public final PointF mapTouchToPage(MotionEvent motionEvent) {
        final int pointerIndex = motionEvent.getActionIndex();
        final float touchX = motionEvent.getX(pointerIndex);
        final float touchY = motionEvent.getY(pointerIndex);

        // Touch position scaled into this view's content space.
        float ratioX = touchX / asView().getWidth();
        float contentX = getScaledWidth() * ratioX;
        float ratioY = touchY / asView().getHeight();
        float contentY = getScaledHeight() * ratioY;
        EditorView editorView = this.editorView;
        PointF point = new PointF(contentX, contentY);
        if (parent != editorView) {
            throw new IllegalArgumentException("TransformView is not child of this view.");
        }

        // Map into the parent's space, undoing this view's rotation.
        RectF bounds = getLayoutBounds();
        float relativeX = point.x / baseWidth;
        point.x = bounds.width() * relativeX + bounds.left;
        float relativeY = point.y / baseHeight;
        point.y = bounds.height() * relativeY + bounds.top;
        double rotation = getRotationRadians();
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        float x = point.x;
        float y = point.y;
        PointF rotated = new PointF();
        // The rotation step runs only when the angle is non-zero; otherwise the point is copied
        // unchanged.
        if (rotation != 0.0) {
            CommonUtils.rotatePoint(rotated, rotation, x, y, centerX, centerY);
        } else {
            rotated.x = x;
            rotated.y = y;
        }
        point.set(rotated);

        PageView pageView = editorView.getPageView();
        // With no page view, the marker point (-1, -1) is returned.
        if (pageView == null) {
            point.set(-1.0F, -1.0F);
        } else {
            float pageX = point.x;
            float pageY = point.y;
            point = new PointF(pageX, pageY);
            TransformChild.mapToRoot(editorView, pageView, point);
        }
        return point;
    }

    public void setDrawables(Theme... drawables2) {
        // Appends to the existing list rather than replacing it, so passing the same Theme twice
        // draws it twice.
        java.util.Collections.addAll(drawables, drawables2);
    }

}
