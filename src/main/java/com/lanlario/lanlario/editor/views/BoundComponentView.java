/*
 * An abstract overlay on the editor canvas that follows one bound page component. It moves the
 * component by touch and draws its selection. State is kept in a BoundStateProperty: Inactive when
 * nothing is bound, Ready when bound and idle, and Active after a press starts from Ready. bind
 * registers this view as a transform listener on the component. Transform changes then run
 * updateBounds, which maps the component's layout bounds into editor coordinates and applies them
 * with its rotation. Subclasses supply how a drag moves the component and how the selection is
 * drawn; drawContent sets the paint colour from the state first.
 */
package com.lanlario.lanlario.editor.views;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.action.ImageBookPresenter;
import app.core.BoundStateProperty;
import app.core.CommonUtils;
import app.core.TextMeasurer;
import app.editor.model.EditorPage;
import app.editor3.BoundConsumer;
import app.editor3.EditorCanvasView;
import app.editor3.PageView;
import app.editor3.TextPageObjectView;

import java.security.SecureRandom;

import transform.TransformChild;
import transform.TransformParent;

import touch.ComponentTouchListener;
import touch.TouchHandler;

@SuppressLint("ViewConstructor")
public abstract class BoundComponentView<T extends EditorPage> extends EditorCanvasView implements TouchHandler, TransformChild.TransformListener {
    /**
     * Null when unbound; bind keeps the state Inactive in that case so updateBounds never touches
     * it.
     */
    public T component;
    public final BoundStateProperty<State> stateMachine;
    public static final int imageRes = 0;
    public final Paint paint;
    /**
     * In dp; onDrag converts it with TextMeasurer.dpToPx before comparing, and setSlop changes it.
     */
    public float slop = 6.0f;
    /**
     * The page-space gap between the touch and the component centre at press time. It keeps the
     * grabbed point under the finger while dragging.
     */
    public float offsetX;
    public float offsetY;
    /**
     * The press position in view pixels, used only to measure how far a non-dragging touch has
     * moved.
     */
    public float downX;
    public float downY;

    public BoundComponentView(EditorView view) {
        super(view);
        stateMachine = new BoundStateProperty<>(new ImageBookPresenter(this));
        paint = new Paint();
        setOnTouchListener(new ComponentTouchListener(editorView.getCore(), this));
    }

    /**
     * Returns the view itself by default; bind casts the result to T unchecked.
     */
    public EditorPage toComponent(TextPageObjectView componentView) {
        return componentView;
    }

    /**
     * State is set to Ready before onTransformChanged runs, because updateBounds returns early
     * while Inactive. This way the bounds are correct at once, before the listener starts on later
     * changes. Binding the same object again does nothing.
     */
    public final void bind(TextPageObjectView objectView) {
        if (this.component == objectView) {
            return;
        }
        if (this.component != null) {
            this.component.removeListener(this);
        }
        // A null argument unbinds, which leaves the view Inactive with no listener attached.
        this.component = (T) (objectView != null ? toComponent(objectView) : null);
        if (this.component == null) {
            stateMachine.setValue(State.Inactive);
        } else {
            stateMachine.setValue(State.Ready);
            onTransformChanged(this.component);
            this.component.addListener(this);
        }
    }

    public State getState() {
        return stateMachine.value;
    }

    /**
     * A press counts only from Ready. It records the press point and becomes Active. When the
     * touch maps onto the page it also stores the grab offset; for example, a touch at page (120,
     * 80) with the centre at (100, 50) gives an offset of (20, 30). It returns true even when the
     * mapping fails.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        if (!stateMachine.matchesState(State.Ready)) {
            return false;
        }
        int actionIndex = event.getActionIndex();
        this.downX = event.getX(actionIndex);
        this.downY = event.getY(actionIndex);

        stateMachine.setValue(State.Active);

        PointF touchedPage = mapTouchToPage(event);
        // A mapped point of (-1, -1) means the touch did not map onto the page. The offset is then
        // left as it was and onDragStart is not called.
        if (!touchedPage.equals(-1.0f, -1.0f)) {
            onDragStart();
            this.offsetX = touchedPage.x - this.component.getCenterX();
            this.offsetY = touchedPage.y - this.component.getCenterY();
            stateMachine.setValue(State.Active);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {}

    /**
     * Two paths. With a component bound and the state Active, the touch moves the component.
     * Otherwise, once the touch has travelled past the slop, the state drops to Ready and false
     * lets other handlers have the gesture.
     */
    @Override
    public final boolean onDrag(MotionEvent event, float unused, float unused2) {
        if (this.component != null && stateMachine.matchesState(State.Active)) {
            PointF touchedPage = mapTouchToPage(event);
            if (touchedPage.equals(-1.0f, -1.0f)) {
                return false;
            }
            // Points outside the page are consumed without moving the component
            if (touchedPage.x < 0.0f || touchedPage.x > this.editorView.getPage().width.value || touchedPage.y < 0.0f || touchedPage.y > this.editorView.getPage().height.value) {
                return true;
            }

            // With the earlier offset (20, 30) and a touch at (150, 90), the new centre is (130,
            // 60). Against a current centre of (100, 50), that gives dx 30 and dy 10.
            float newCenterX = touchedPage.x - offsetX;
            float newCenterY = touchedPage.y - offsetY;
            float dx = newCenterX - component.getCenterX();
            float dy = newCenterY - component.getCenterY();
            // The subclass gets the page-space delta from the current centre along with the raw
            // page point, and applies the move itself.
            dragComponent(component, touchedPage, dx, dy);
            return true;
        }
        int actionIndex = event.getActionIndex();
        float distX = event.getX(actionIndex) - downX;
        float distY = event.getY(actionIndex) - downY;
        // The pixel movement is converted with fromViewWidth and fromViewHeight before the
        // distance is compared with the slop in pixels.
        float viewDistX = fromViewWidth(distX);
        float viewDistY = fromViewHeight(distY);
        SecureRandom random = CommonUtils.random;
        float distance = (float) Math.sqrt(viewDistY * viewDistY + viewDistX * viewDistX);
        if (distance > TextMeasurer.dpToPx(slop)) {
            stateMachine.setValue(State.Ready);
        }
        return false;
    }

    public void onDragStart() {}

    public abstract void dragComponent(T component, PointF pointF, float f, float f2);

    /**
     * Any tap while bound returns the view to Ready. onDeactivate runs only when leaving Active,
     * and the tap is always consumed.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (!stateMachine.matchesState(State.Inactive)) {
            if (stateMachine.matchesState(State.Active)) {
                onDeactivate();
            }
            stateMachine.setValue(State.Ready);
        }
        return true;
    }

    public void onDeactivate() {}

    /**
     * A cancelled gesture returns to Ready without calling onDeactivate; an unbound view stays
     * Inactive.
     */
    @Override
    public final void onCancel(MotionEvent event) {
        if (!stateMachine.matchesState(State.Inactive)) {
            stateMachine.setValue(State.Ready);
        }
    }

    /**
     * Pairs with setParent: the view is a page-ready listener only while it has a parent.
     */
    @Override
    public final void reset() {
        super.reset();
        this.editorView.pageReadyListeners.remove(this);
    }

    @Override
    public final void setParent(TransformParent transformParent) {
        super.setParent(transformParent);
        this.editorView.pageReadyListeners.add(this);
    }

    /**
     * Changes from a PageView always refresh the bounds. Any other child refreshes them only when
     * it is the bound component and still sits under the current page view. Otherwise this view
     * stops listening to it, so components it has left behind no longer drive it.
     */
    @Override
    public final void onTransformChanged(TransformChild transformChild) {
        if (!(transformChild instanceof PageView)) {
            PageView pageView = this.editorView.getPageView();
            if (this.component != transformChild || transformChild.getTransformParent() != pageView) {
                transformChild.removeListener(this);
                return;
            } else {
                updateBounds();
            }
        } else {
            updateBounds();
        }
    }

    /**
     * Skipped while Inactive, when no component is bound. The rectangle goes through the
     * BoundConsumer first. If the component is rotated, the rectangle is then shifted so its
     * centre lands on the point rotatePoint computes from the pre-consumer centre and the
     * rotation.
     */
    public final void updateBounds() {
        if (this.stateMachine.matchesState(State.Inactive)) {
            return;
        }
        RectF mappedRect = this.editorView.mapChildRect(this.editorView.getPageView(), this.component.getLayoutBounds());

        double rotationRadians = this.component.getRotationRadians();
        final BoundConsumer mapOffset2RectConsumer = new BoundConsumer(this, 0);

        if (rotationRadians == 0.0d) {
            mapOffset2RectConsumer.accept(mappedRect);
        } else {
            // These centres are read before the consumer runs, so the rotation step uses the
            // mapped rectangle's original centre.
            float centerX = mappedRect.centerX();
            float centerY = mappedRect.centerY();
            mapOffset2RectConsumer.accept(mappedRect);
            // CommonUtils.tmpPoint is a shared static point, so it is read right after rotatePoint
            // fills it.
            PointF rotatePoint = CommonUtils.tmpPoint;
            CommonUtils.rotatePoint(rotatePoint, rotationRadians, mappedRect.centerX(), mappedRect.centerY(), centerX, centerY);
            mappedRect.offset(rotatePoint.x - mappedRect.centerX(), rotatePoint.y - mappedRect.centerY());
        }

        setRectAndRotation(mappedRect, this.component.getTransformRotation());
    }

    /**
     * The value is in dp and is read on the next onDrag.
     */
    public void setSlop(float dp) {
        this.slop = dp;
    }

    /**
     * Active uses selectionColor, while Ready and Activating use selectionFillColor. Inactive
     * draws only the base content, and the subclass draw hook is skipped.
     */
    @Override
    public final void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (stateMachine.matchesState(State.Active)) {
            paint.setColor(EditorView.selectionColor);
        } else if (stateMachine.matchesState(State.Activating)) {
            paint.setColor(EditorView.selectionFillColor);
        } else if (stateMachine.matchesState(State.Ready)) {
            paint.setColor(EditorView.selectionFillColor);
        } else {
            return;
        }
        drawComponent(canvas);
    }

    public abstract void drawComponent(Canvas canvas);

    public abstract void applyRect(RectF rectF);

    /**
     * Ready means bound and idle. Active is entered only by onDown from Ready and allows dragging.
     */
    public enum State {
        Inactive,
        Ready,
        Activating,
        Active;
    }
}
