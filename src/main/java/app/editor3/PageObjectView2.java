/*
 * Shows a single page element as a transform group whose base size, rect and rotation are copied
 * from the element and refreshed on its change and resize events. Views handed to attachChild
 * before the first drawContent are queued and sent removeChild on that draw; later requests are
 * posted as b_2 tasks. detachChild marks this view attached and registers it with another view.
 * When the last awaited removeChild report comes back, it posts a PageObjectViewUpdater, which
 * takes this view out of the page's layer manager. refresh is forwarded to EditorPage children
 * only while the view is not attached.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.ArraySet;
import android.view.View;

import app.core.AppLog;
import app.document.PageElement;
import app.editor.model.EditorPage;
import annotation.AnnotationBase;
import transform.TransformGroup;
import transform.TransformParent;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ViewConstructor")
public class PageObjectView2 extends TransformGroup implements EditorPage, PageElement.Listener {

    public static final int INITIAL_PRIORITY = 0;

    public final PageView pageView;
    public final PageElement pageObject;

    /**
     * Null until detachChild runs; it then holds the views whose removeChild report is still
     * awaited, and isAttached reports it is set.
     */
    public ArraySet<EditorPage> pendingFirstDraw;
    /**
     * True until the first drawContent; decides whether attachChild queues or posts.
     */
    public boolean needsFirstDraw = true;

    public final ArrayList<EditorPage> pendingListeners = new ArrayList<>();

    public PageObjectView2(PageView pageView, PageElement pageObject) {
        super(pageView.getContext());
        this.pageView = pageView;
        this.pageObject = pageObject;
        // Geometry is copied at once; the element listener is added only in setParent.
        this.updateFromPageObject();
    }

    @Override
    public void reset() {
        super.reset();
        this.pageObject.removeListener(this);
    }

    @Override
    public void setParent(TransformParent parent) {
        super.setParent(parent);
        this.pageObject.addListener(this);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Only the first draw notifies; the queue is not cleared, but the flag stops any repeat.
        if (this.needsFirstDraw) {
            for (EditorPage view : pendingListeners) {
                view.removeChild(this);
            }

            this.needsFirstDraw = false;
        }
    }

    @Override
    public PageView getPageView() {
        return this.pageView;
    }

    @Override
    public void refresh() {
        // Update only if not attached
        if (this.pageObject == null || this.isAttached()) {
            return;
        }

        // Only direct children that are EditorPage views are refreshed; other children are
        // skipped.
        int childNum = this.getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = this.getChildAt(i);
            if (child instanceof EditorPage) {
                ((EditorPage) child).refresh();
            }
        }
    }

    @Override
    public void attachChild(EditorPage child) {
        // Before the first draw, views other than this one are queued once each. Afterwards the
        // request is posted as a b_2 task with code 1.
        if (this.needsFirstDraw) {
            if (this != child) {
                if (!pendingListeners.contains(child)) {
                    pendingListeners.add(child);
                }
            }
        } else {
            post(new com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(this, child, 1));
        }
    }

    @Override
    public void detachChild(EditorPage child) {
        // The first call only creates the set; unlike the layer version, no delayed task is
        // posted.
        if (pendingFirstDraw == null) {
            pendingFirstDraw = new ArraySet<>();
        }

        pendingFirstDraw.add(child);
        child.attachChild(this);
    }

    @Override
    public void removeChild(EditorPage child) {
        if (pendingFirstDraw == null) {
            AppLog.logError("PageObjectView registered for onFirstDraw but not marked to delete on draw.");
            return;
        }

        // The updater is posted only when this report emptied the set of awaited views.
        if (pendingFirstDraw.remove(child) && pendingFirstDraw.isEmpty()) {
            post(new PageObjectViewUpdater(this));
        }
    }

    @Override
    public boolean isAttached() {
        return pendingFirstDraw != null;
    }

    @Override
    public void onResized(PageElement view) {
        // Events for any other element are ignored without logging.
        if (this.pageObject.equals(view)) {
            this.updateFromPageObject();
        }
    }

    @Override
    public void onChanged(PageElement view) {
        // Moves, scales and turns of the object come as changes.
        onResized(view);
    }

    @Override
    public void onChildChanged(AnnotationBase child) {
        if (this.pageObject.equals(child)) {
            this.pageView.getViewManager().scheduleRelayout();
        }
    }

    public void updateFromPageObject() {
        PageElement view = this.pageObject;

        this.setBaseSize(view.getBaseWidth(), view.getBaseHeight());
        // Base size is set before rect and rotation, with rotation in degrees from the element's
        // transform.
        this.setRectAndRotation(view.getBounds(), view.transform.transform.getRotationDegrees());
    }

    @Override
    public int getPageObjectNum() {
        return 1;
    }

    @Override
    public Iterable<PageElement> getPageObjects() {
        // An immutable one-element set, matching getPageObjectNum.
        return Collections.singleton(this.pageObject);
    }
}
