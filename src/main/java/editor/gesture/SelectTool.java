/*
 * Lets the user select an image element on a page, resize it by dragging one of eight handles, and
 * place new images. onGestureStart either hit-tests the handles of the active selection, storing
 * which one and snapshotting the transform, or selects the unselected ImageElement under the
 * finger. onGestureMove rescales the element through resizeSelection and keeps the new normalized
 * bounds only if they stay within 0..1 and are large enough. onGestureLift records one CropAction
 * for the whole drag. onDraw paints the outline and handles in the same rotated frame used for hit
 * testing, and the static scratch objects are shared by every instance and overwritten on each
 * use.
 */
package editor.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.core.AppLog;
import app.core.Bounds;
import app.core.CommonUtils;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.CreateAction;
import app.editor.action.CropAction;
import app.editor.selection.TouchTracker;
import app.image.ImageElement;
import app.editor3.PageView;
import app.resource.DrawableSource;
import imf.primitive.RectTransformPrimitive;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.Objects;

public final class SelectTool extends EditorTouchHandler {

    /**
     * makeHandleRect always returns the same handleBounds object, so each result must be used
     * before the next call. scratchTransform only holds data within one onGestureMove call.
     */
    public static final Paint handlePaint;
    public static final RectF handleBounds = new RectF();
    public static final Matrix handleMatrix = new Matrix();
    public static final float[] handlePoints = new float[2];
    public static final Bounds scratchTransform = new Bounds();

    static {
        // Semi-transparent grey; a stroke width of 0 draws a one-pixel hairline outline.
        handlePaint = new Paint();
        handlePaint.setColor(Color.argb(125, 133, 133, 133));
        handlePaint.setStrokeWidth(0);
    }

    /**
     * radius is halved, so the square's side equals the argument: (100, 50, 20) gives 90,40 to
     * 110,60, centred on the point.
     */
    public static RectF makeHandleRect(float x, float y, float radius) {
        radius /= 2;
        SelectTool.handleBounds.left = x - radius;
        SelectTool.handleBounds.top = y - radius;
        SelectTool.handleBounds.right = x + radius;
        SelectTool.handleBounds.bottom = y + radius;
        return SelectTool.handleBounds;
    }

    /**
     * While active, presses are hit-tested against selectedItem's handles; otherwise they select
     * objects. A press that misses every handle clears both active and selectedItem.
     */
    public boolean active = false;
    public PageView pageView;
    public IconButton primaryButton;
    public IconButton secondaryButton;
    public float downX;
    public float downY;
    /**
     * -1 means no handle is held. 0 to 3 are the left, top, right and bottom edge handles, which
     * scale one axis. 4 to 7 are the top-left, top-right, bottom-left and bottom-right corners,
     * which keep the aspect ratio.
     */
    public int handleIndex = -1;
    public ImageElement selectedItem;
    /**
     * Element transform and normalized bounds captured when a handle is pressed, giving CropAction
     * the pre-drag state; both are emptied again after recording.
     */
    public final RectF startBounds;
    public final Bounds savedTransform;
    public boolean modified = false;
    /**
     * Side of each handle square in pixels: 20 dp times the editor's selection UI scale. The same
     * value is the margin for the quick reject in onGestureStart.
     */
    public final float handleSize;
    /**
     * True when the press must not be treated as a tap on lift: set by a handle press, by a new
     * image selection and by any scroll.
     */
    public boolean pressConsumed = false;

    public SelectTool(EditorView view) {
        super(view);
        savedTransform = new Bounds();
        startBounds = new RectF();
        handleSize = view.getCore().dpToPx(view.getSelectionUIScale() * 20f);

        clickEnabled = interactionEnabled;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (active) {
            final PageView pv = pageView;
            // The outline is drawn in editor coordinates after rotating the canvas about the
            // rect's centre, so the handles sit on the rotated element; onGestureStart inverts the
            // same rotation when hit-testing.
            RectF rect = editor.mapChildRect(pv, selectedItem.getBounds());
            canvas.save();
            canvas.rotate(selectedItem.transform.transform.getRotationDegrees(), rect.centerX(), rect.centerY());

            SelectTool.handlePaint.setStyle(Paint.Style.STROKE);

            // The outline uses STROKE and the handles use FILL; the style is switched between the
            // calls because the paint is shared.
            canvas.drawRect(rect, SelectTool.handlePaint);
            SelectTool.handlePaint.setStyle(Paint.Style.FILL);

            final float handleSize = this.handleSize;
            // Corners come first, then the top, left, bottom and right edge midpoints. Each square
            // is drawn at once because makeHandleRect reuses one RectF.
            canvas.drawRect(SelectTool.makeHandleRect(rect.left, rect.top, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.right, rect.top, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.left, rect.bottom, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.right, rect.bottom, handleSize), SelectTool.handlePaint);

            final float halfWidth = (rect.right - rect.left) / 2;
            final float halfHeight = (rect.bottom - rect.top) / 2;
            canvas.drawRect(SelectTool.makeHandleRect(rect.left + halfWidth, rect.top, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.left, rect.top + halfHeight, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.left + halfWidth, rect.bottom, handleSize), SelectTool.handlePaint);
            canvas.drawRect(SelectTool.makeHandleRect(rect.right, rect.top + halfHeight, handleSize), SelectTool.handlePaint);
            canvas.restore();
        }
    }

    @Override
    public final void onGestureMove(TouchTracker touch) {
        // Only a drag that started on a handle resizes; drags elsewhere, or after the selection
        // was dropped, are ignored.
        if (!active || handleIndex == -1 || selectedItem == null) {
            return;
        }

        // Current touch position in page units; resizeSelection receives these as its downX and
        // downY.
        final float downX = touch.pageX;
        final float downY = touch.pageY;
        final RectTransformPrimitive primitive = selectedItem.transform;
        // Snapshot used to roll the transform back if the resized bounds fail the checks below.
        final Bounds transform = SelectTool.scratchTransform;

        switch (handleIndex) {
            // Left middle handle.
            case 0: {
                // The dragged edge is the left one. The alt pivot is the right edge at the same
                // top, so pivotY equals altPivotY and resizeSelection leaves yScale at 1. Scaling
                // happens about the top-right point, keeping the right edge in place.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        primitive.transform.getTopRight(),
                        primitive.transform.rect.right,
                        primitive.transform.rect.top,
                        false);

                // The width ratio is applied to the normalized bounds with the right edge fixed.
                // Example: bounds 0.2 to 0.6 and a width going from 100 to 125 give diff 1.25 and
                // left = 0.6 - 0.4 × 1.25 = 0.1.
                float diff = primitive.transform.getWidth() / beginWidth;
                final RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.right;
                bounds.left = pivotX - (bounds.width() * diff);
                // Rejects bounds outside 0..1, inverted bounds and either side under 0.02, then
                // restores the transform from the snapshot. A drag past the opposite edge gives a
                // negative scale and so left > right. notifyResized runs on both paths.
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Top middle handle.
            case 1: {
                // Top edge: pivot and alt pivot share the left x, so xScale stays 1 and only the
                // height changes, about the bottom-left point.
                transform.set(primitive.transform);
                final float beginHeight = primitive.transform.getHeight();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        primitive.transform.getBottomLeft(),
                        primitive.transform.rect.left,
                        primitive.transform.rect.bottom,
                        false);
                float diff = primitive.transform.getHeight() / beginHeight;
                final RectF bounds = selectedItem.getBounds2();
                final float pivotY = bounds.bottom;
                // The bottom stays fixed while the top moves by the height ratio.
                bounds.top = pivotY - (bounds.height() * diff);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Right middle handle.
            case 2: {
                // Right edge: mirror of the left handle, scaling about the top-left point so the
                // left edge stays put.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.right,
                        primitive.transform.rect.top,
                        primitive.transform.getTopLeft(),
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        false);
                float diff = primitive.transform.getWidth() / beginWidth;
                final RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.left;
                // Example: left 0.2, width 0.4 and diff 2.5 give right 1.2, which fails the > 1
                // check, so the drag step is reverted.
                bounds.right = pivotX + (bounds.width() * diff);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Bottom middle handle.
            case 3: {
                // Bottom edge: the top-left stays fixed and only yScale changes.
                transform.set(primitive.transform);
                final float beginHeight = primitive.transform.getHeight();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.left,
                        primitive.transform.rect.bottom,
                        primitive.transform.getTopLeft(),
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        false);
                float diff = primitive.transform.getHeight() / beginHeight;
                final RectF bounds = selectedItem.getBounds2();
                final float pivotY = bounds.top;
                bounds.bottom = pivotY + (bounds.height() * diff);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Top left aspect handle.
            case 4: {
                // Top-left corner: the fixed point is the bottom-right corner rotated about the
                // centre by the element's rotation. It is computed here with
                // CommonUtils.rotatePoint, and both axes scale with the aspect ratio kept.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                final float beginHeight = primitive.transform.getHeight();
                PointF staticCorner = new PointF();
                CommonUtils.rotatePoint(
                        staticCorner,
                        primitive.transform.rotation,
                        primitive.transform.rect.right,
                        primitive.transform.rect.bottom,
                        primitive.transform.rect.centerX(),
                        primitive.transform.rect.centerY());
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        staticCorner,
                        primitive.transform.rect.right,
                        primitive.transform.rect.bottom,
                        true);
                // The width and height ratios move the left and top edges while the right and
                // bottom stay fixed.
                float diffWidth = primitive.transform.getWidth() / beginWidth;
                float diffHeight = primitive.transform.getHeight() / beginHeight;
                RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.right;
                final float pivotY = bounds.bottom;
                bounds.left = pivotX - (bounds.width() * diffWidth);
                bounds.top = pivotY - (bounds.height() * diffHeight);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Top right aspect handle.
            case 5: {
                // Top-right corner: scaled about the bottom-left, so the right and top edges move.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                final float beginHeight = primitive.transform.getHeight();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.right,
                        primitive.transform.rect.top,
                        primitive.transform.getBottomLeft(),
                        primitive.transform.rect.left,
                        primitive.transform.rect.bottom,
                        true);
                float diffWidth = primitive.transform.getWidth() / beginWidth;
                float diffHeight = primitive.transform.getHeight() / beginHeight;
                RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.left;
                final float pivotY = bounds.bottom;
                bounds.right = pivotX + (bounds.width() * diffWidth);
                bounds.top = pivotY - (bounds.height() * diffHeight);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Bottom left aspect handle.
            case 6: {
                // Bottom-left corner: scaled about the top-right, so the left and bottom edges
                // move.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                final float beginHeight = primitive.transform.getHeight();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.left,
                        primitive.transform.rect.bottom,
                        primitive.transform.getTopRight(),
                        primitive.transform.rect.right,
                        primitive.transform.rect.top,
                        true);
                final float diffWidth = primitive.transform.getWidth() / beginWidth;
                final float diffHeight = primitive.transform.getHeight() / beginHeight;
                RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.right;
                final float pivotY = bounds.top;
                bounds.left = pivotX - (bounds.width() * diffWidth);
                bounds.bottom = pivotY + (bounds.height() * diffHeight);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // Bottom right aspect handle.
            case 7: {
                // Bottom-right corner: scaled about the top-left, so the right and bottom edges
                // move.
                transform.set(primitive.transform);
                final float beginWidth = primitive.transform.getWidth();
                final float beginHeight = primitive.transform.getHeight();
                resizeSelection(
                        downX, downY,
                        primitive.transform.rect.right,
                        primitive.transform.rect.bottom,
                        primitive.transform.getTopLeft(),
                        primitive.transform.rect.left,
                        primitive.transform.rect.top,
                        true);
                final float diffWidth = primitive.transform.getWidth() / beginWidth;
                final float diffHeight = primitive.transform.getHeight() / beginHeight;
                final RectF bounds = selectedItem.getBounds2();
                final float pivotX = bounds.left;
                final float pivotY = bounds.top;
                bounds.right = pivotX + (bounds.width() * diffWidth);
                bounds.bottom = pivotY + (bounds.height() * diffHeight);
                if (bounds.left < 0 ||
                        bounds.top < 0 ||
                        bounds.right > 1 ||
                        bounds.bottom > 1 ||
                        bounds.left > bounds.right ||
                        bounds.top > bounds.bottom ||
                        bounds.width() < 0.02f ||
                        bounds.height() < 0.02f) {
                    primitive.transform.set(transform);
                }
                else {
                    selectedItem.setBounds(bounds);
                }
                selectedItem.notifyResized();
                break;
            }

            // An unknown index logs and returns without setting modified, so no undo step follows
            // from it.
            default:
                AppLog.logError("Unrecognised interaction marker.");
                return;
        }

        Objects.toString(selectedItem.getBounds2());
        // Marks the gesture so that onGestureLift records an undo step.
        modified = true;
        // Redraws the pages so the element and its handles follow the drag.
        editor.refreshPages();
    }

    @Override
    public final void onGestureLift() {
        // A handle drag that changed the element records one CropAction for the whole drag, built
        // from the snapshot taken at press. The snapshot is then reset to an empty rect with no
        // rotation and unit scale.
        if (active) {
            if (modified) {
                editor.recordAction(new CropAction(editor, editor.getPage(), selectedItem, savedTransform, startBounds));
                savedTransform.rect.setEmpty();
                savedTransform.rotation = 0;
                savedTransform.scaleX = 1;
                savedTransform.scaleY = 1;
                startBounds.setEmpty();
            }
        }
        else if (!pressConsumed && pageView != null) {
            final Page page = pageView.getPage();
            PageElement object = page.objectAt(downX, downY);
            if (object != null && editor.isSelected(object)) {
                editor.addToSelection(object);
            }
        }

        // Runs after every lift, so the buttons and the selection bounds reflect any change made
        // during the gesture.
        updateButtons();
        editor.getSelection().updateBounds();
        editor.refreshPages();
    }

    @Override
    public final void onGestureStart(TouchTracker touch) {
        pageView = touch.lastPageView;
        modified = false;

        if (active) {
            pressConsumed = true;
            int whichHandle = -1;

            if (selectedItem != null) {
                Bounds transform = selectedItem.transform.transform;
                // Quick reject: the element rect in editor coordinates is rotated into its
                // on-screen position. mapRect gives the axis-aligned box around it, which is then
                // grown by handleSize on every side.
                final RectF bounds = editor.mapChildRect(pageView,
                        transform.rect);
                handleMatrix.reset();
                handleMatrix.setRotate(transform.getRotationDegrees(), bounds.centerX(), bounds.centerY());
                final RectF mappedBounds = SelectTool.handleBounds;
                handleMatrix.mapRect(mappedBounds, bounds);
                mappedBounds.inset(-handleSize, -handleSize);
                if (mappedBounds.contains(touch.x, touch.y)) {
                    // The touch is rotated by the opposite angle about the same centre. This puts
                    // it in the unrotated frame, where the handles are plain squares at the rect's
                    // corners and edge midpoints.
                    handleMatrix.reset();
                    handleMatrix.setRotate(-transform.getRotationDegrees(), bounds.centerX(), bounds.centerY());
                    SelectTool.handlePoints[0] = touch.x;
                    SelectTool.handlePoints[1] = touch.y;
                    handleMatrix.mapPoints(SelectTool.handlePoints);
                    final float x = SelectTool.handlePoints[0];
                    final float y = SelectTool.handlePoints[1];
                    // Corners are tested before edge midpoints, so on a small element where the
                    // squares overlap, a corner wins.
                    if (SelectTool.makeHandleRect(bounds.left, bounds.top, handleSize).contains(x, y)) {
                        whichHandle = 4;
                    } else if (SelectTool.makeHandleRect(bounds.right, bounds.top, handleSize).contains(x, y)) {
                        whichHandle = 5;
                    } else if (SelectTool.makeHandleRect(bounds.left, bounds.bottom, handleSize).contains(x, y)) {
                        whichHandle = 6;
                    } else if (SelectTool.makeHandleRect(bounds.right, bounds.bottom, handleSize).contains(x, y)) {
                        whichHandle = 7;
                    } else {
                        final float halfWidth = (bounds.right - bounds.left) / 2;
                        final float halfHeight = (bounds.bottom - bounds.top) / 2;
                        if (SelectTool.makeHandleRect(bounds.left + halfWidth, bounds.top, handleSize).contains(x, y)) {
                            whichHandle = 1;
                        } else if (SelectTool.makeHandleRect(bounds.left, bounds.top + halfHeight, handleSize).contains(x, y)) {
                            whichHandle = 0;
                        } else if (SelectTool.makeHandleRect(bounds.left + halfWidth, bounds.bottom, handleSize).contains(x, y)) {
                            whichHandle = 3;
                        } else if (SelectTool.makeHandleRect(bounds.right, bounds.top + halfHeight, handleSize).contains(x, y)) {
                            whichHandle = 2;
                        }
                    }
                }
            }

            handleIndex = whichHandle;
            // Missing every handle drops the tool's own selection state; the editor's selection is
            // not cleared in this branch.
            if (whichHandle == -1) {
                active = false;
                selectedItem = null;
            }
            else {
                // The snapshot is taken before any move, for the CropAction in onGestureLift.
                savedTransform.set(selectedItem.transform.transform);
                startBounds.set(selectedItem.getBounds2());
            }
        }
        else {
            pressConsumed = false;
            // Page coordinates are kept for the tap check in onGestureLift.
            downX = touch.pageX;
            downY = touch.pageY;
            PageElement object = touch.page.objectAt(downX, downY);
            if (object != null) {
                // Only an unselected ImageElement is picked up. The buttons are updated after
                // clearing and again on lift, once the new selection exists. A press on another
                // kind of object, or on an already selected one, leaves the selection as it is,
                // while empty space clears it.
                if (!editor.isSelected(object) && object instanceof ImageElement) {
                    editor.clearSelection();
                    updateButtons();
                    editor.selectObject(object, false);
                    pressConsumed = true;
                }
            } else {
                editor.clearSelection();
            }
        }
    }

    /**
     * Any scroll marks the press as consumed, so onGestureLift does not treat the drag as a tap.
     */
    @Override
    public final void onGestureScroll(TouchTracker touch) {
        // After a release, the press no longer counts as a tap in onGestureLift.
        pressConsumed = true;
    }

    /**
     * Maps the touch into the element's frame with Bounds.rotatePoint. Each axis scale is the
     * touch's distance from the alt pivot divided by the dragged edge's distance from it. An axis
     * whose pivot and alt pivot coincide keeps scale 1, which also avoids dividing by zero.
     * Example: left 100, right 300 and touch x 50 give (50 - 300) / (100 - 300) = 1.25. The
     * transform is then scaled about fixedPivot and marked dirty.
     */
    public final void resizeSelection(
            float downX,
            float downY,
            float pivotX,
            float pivotY,
            PointF fixedPivot,
            float altPivotX,
            float altPivotY,
            boolean maintainAspect) {
        final RectTransformPrimitive page = selectedItem.transform;
        final Bounds transform = page.transform;
        PointF corner = transform.rotatePoint(downX, downY);
        float xScale = 1;
        float yScale = 1;
        if (pivotX != altPivotX) {
            xScale = (corner.x - altPivotX) / (pivotX - altPivotX);
        }
        if (pivotY != altPivotY) {
            yScale = (corner.y - altPivotY) / (pivotY - altPivotY);
        }

        // Keeps the aspect ratio by using the larger scale for both axes: 1.2 and 0.9 become 1.2
        // each.
        if (maintainAspect) {
            xScale = Math.max(xScale, yScale);
            yScale = xScale;
        }

        PageElement object = selectedItem;
        object.transform.transform.scale(xScale, yScale, fixedPivot.x, fixedPivot.y);
        object.transform.markDirty();
        object.notifyChanged();
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // The selection survives attaching only when it is exactly one ImageElement; otherwise it
        // is cleared. active starts false, so the first press goes through object selection.
        if (editor.getSelection().selectedItems.size() != 1 || !(editor.getSelection().firstItem() instanceof ImageElement)) {
            editor.clearSelection();
        }
        updateButtons();
        active = false;
    }

    public final void placeImage(DrawableSource source) {
        // Returns without adding anything when no page is shown or the source yields no drawable.
        final Page page = editor.getPageView().getPage();
        final Drawable drawable = source.createDrawable(activity);
        if (page == null || drawable == null) {
            return;
        }
        RectF rect = editor.getPageView().getBounds();
        RectF pov = editor.getPageView().getPov();
        // Converts the page view's bounds into page units, treating pov as the page's full
        // rectangle in the same space. Example: bounds left 0, pov left -500, pov width 2000 and
        // page width 1 give (0 + 500) / 2000 × 1 = 0.25.
        rect = new RectF(
                (rect.left - pov.left) / pov.width() * page.width.value,
                (rect.top - pov.top) / pov.height() * page.height.value,
                (rect.right - pov.left) / pov.width() * page.width.value,
                (rect.bottom - pov.top) / pov.height() * page.height.value);

        // Natural size is the intrinsic pixels divided by dpi × 3000. If either side exceeds 0.7,
        // both sides are scaled so the larger one becomes 0.7. Example: 3000 × 1500 pixels at dpi
        // 1 give 1.0 × 0.5, zoom 0.7, then 0.7 × 0.35. Smaller images are not enlarged.
        final float dpi = EditorView.imageDpiSetting.getSelectedValue().floatValue();
        float baseZoom = dpi * 3000;
        float naturalWidth = drawable.getIntrinsicWidth() / baseZoom;
        float naturalHeight = drawable.getIntrinsicHeight() / baseZoom;
        float zoom = Math.min(0.7f / naturalWidth, 0.7f / naturalHeight);
        if (zoom < 1) {
            naturalWidth = naturalWidth * zoom;
            naturalHeight = naturalHeight * zoom;
        }
        // The size is relative to the shorter side of the visible area, and w and h are half
        // extents. With size 0.5 and natural size 0.7 × 0.35, the image spans 0.35 × 0.175,
        // centred on the view.
        float size = Math.min(rect.width(), rect.height());
        float w = size * naturalWidth / 2;
        float h = size * naturalHeight / 2;
        rect = new RectF(
                rect.centerX() - w,
                rect.centerY() - h,
                rect.centerX() + w,
                rect.centerY() + h);

        // The new image is recorded for undo and becomes the only selection, so updateButtons
        // enables both buttons.
        final ImageElement image = new ImageElement(file, source, rect);
        page.addObject(image);
        editor.recordAction(new CreateAction(editor, page, image));
        editor.clearSelection();
        editor.selectObject(image, false);
        updateButtons();
    }

    /**
     * Both buttons are enabled only when exactly one item is selected. primaryButton and
     * secondaryButton must be assigned before the first call.
     */
    public final void updateButtons() {
        final boolean hasSelection = editor.getSelection().selectedItems.size() == 1;
        primaryButton.setEnabled(hasSelection);
        secondaryButton.setEnabled(hasSelection);
    }
}
