/*
 * Keeps a page's object views in step with its element list. Elements whose behavior is DYNAMIC or
 * VIEW, or that are selected, get a view of their own, and each run of other visible elements
 * between them is packed into one or more shared layer views. Runs are collected in the pending
 * list and turned into views by createLayers, which the full builds and the listener callbacks all
 * use. View indexes count from the host's object view offset in childContainer, and lastChildCount
 * decides when incremental edits lead to a regroup.
 */
package editor.layers;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.TextMeasurer;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.f1_2;

import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor.model.ObjectListener;
import app.editor.model.PageContainer;
import app.editor3.PageObjectLayer;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import transform.TransformChild;
import transform.TransformContainer;
import transform.TransformGroup;

public abstract class LayerManager implements ObjectListener {
    /**
     * Per-object weight in the bin-merge cost: with n objects already in a bin, the wasted area is
     * scaled by 1 + n·spacing and the area ratio by 1 + 0.2·n·spacing.
     */
    public final float spacing;
    public boolean initialized;
    public final PageContainer objectSource;
    /**
     * Either the host itself or a detached ViewList; all view index arithmetic goes through it.
     */
    public TransformContainer childContainer;
    /**
     * Host scaleX captured by enableLayering; createLayers divides its merge allowance by it, so
     * at scale 2 the allowance halves.
     */
    public float scale;
    /**
     * Set by scheduleRelayout and cleared only in splitViews, so at most one post is queued
     * between splits.
     */
    public boolean updatePosted;
    /**
     * Scratch run of elements awaiting grouping; createLayers consumes and clears it, and each
     * method that fills it clears it first.
     */
    public final ArrayList<PageElement> pending;
    /**
     * View count at which rebuildLayers(false) regroups: set to count + 8 after each full build,
     * lowered with each removal and raised with each view splitViews adds, so the regroup follows
     * about 8 net insertions.
     */
    public int lastChildCount;
    public final LayerHost host;

    /**
     * One group of consecutive pending elements sharing a ViewBehavior, with the union of their
     * rects; createLayers turns each bin into a single view.
     */
    public static final class LayerBin {
        public final ArrayList<PageElement> objects;
        public final RectF bounds;
        public final ViewBehavior behavior;

        public LayerBin(ViewBehavior behavior) {
            this.objects = new ArrayList<>();
            this.bounds = new RectF();
            this.behavior = behavior;
        }
    }

    public LayerManager(LayerHost host, PageContainer objectSource, float spacing) {
        this.pending = new ArrayList<>();
        this.initialized = false;
        this.scale = 1.0f;
        this.updatePosted = false;
        this.host = host;
        this.objectSource = objectSource;
        this.spacing = spacing;
    }

    public abstract EditorPage createView(PageElement object);

    public abstract PageObjectLayer createMultiView(ArrayList<PageElement> objects);

    public abstract boolean isSelected(PageElement object);

    /**
     * Posts a deferred pass to the host at most once until splitViews clears updatePosted;
     * requires the host to be an android View.
     */
    public final void scheduleRelayout() {
        if (!this.updatePosted) {
            this.updatePosted = true;
            ((View) this.host).post(new com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2(this, 2));
        }
    }

    /**
     * Requires the host to be a TransformGroup and, for initial setup, this to be an
     * EditorLayerManager. With initialSetup the views are built into a detached ViewList with the
     * host's offset and handed to LayerSetupTask on the scheduler; otherwise resetLayers builds
     * directly into the host before objectSource.draw receives this manager.
     */
    public final void enableLayering(boolean initialSetup) {
        this.initialized = true;
        this.scale = ((TransformGroup) this.host).scaleX;
        if (initialSetup) {
            ViewList views = new ViewList(this.host.getObjectViewIndexOffset());
            this.childContainer = views;
            TaskScheduler.dispatch(new LayerSetupTask((EditorLayerManager) this, views));
            return;
        }
        this.childContainer = this.host;
        resetLayers();
        this.objectSource.draw(this);
    }

    /**
     * Inserts from view index 0 without looking at existing views; each own-view element first
     * flushes the run ahead of it, so source A, B (selected), C comes out as views [A], [B], [C].
     */
    public final void resetLayers() {
        this.pending.clear();
        int index = 0;
        int size = this.objectSource.getCount();
        for (int index2 = 0; index2 < size; index2++) {
            PageElement object = this.objectSource.getObject(index2);
            if (object != null && object.getViewBehavior() != ViewBehavior.NONE) {
                if (!needsOwnView(object)) {
                    this.pending.add(object);
                } else {
                    int index3 = createLayers(index, false);
                    EditorPage view = createView(object);
                    addViewAt(view, index3);
                    index = index3 + 1;
                }
            }
        }
        createLayers(index, false);
        this.lastChildCount = getViewCount() + 8;
    }

    /**
     * Reconciles existing views with the container's order in one animated pass: index is the next
     * view slot, stale views in front of an own-view element's current view are removed, and views
     * past the final slot are dropped at the end.
     */
    @Override
    public final void onAttached(PageContainer pageContainer) {
        ArrayList<Pair<EditorPage, EditorPage>> dynamicObjects = new ArrayList<>();
        this.pending.clear();
        int index = 0;
        int size = pageContainer.getCount();
        for (int index2 = 0; index2 < size; index2++) {
            PageElement curr = pageContainer.getObject(index2);
            if (curr != null) {
                // An element that no longer draws loses the first unattached view that contains
                // it.
                if (curr.getViewBehavior() == ViewBehavior.NONE) {
                    EditorPage oldView = null;
                    int size2 = getViewCount();
                    int index3 = 0;
                    while (index3 < size2) {
                        EditorPage view = getObjectView(index3);
                        if (view.isAttached() || !view.containsObject(curr)) {
                            index3++;
                        } else {
                            oldView = view;
                            break;
                        }
                    }
                    if (oldView != null) {
                        removeView(oldView);
                    }
                } else if (!needsOwnView(curr)) {
                    this.pending.add(curr);
                } else {
                    // Flushes the run before this element; index4 is the slot the element's view
                    // should occupy.
                    int index4 = createLayers(index, true);
                    EditorPage view2 = null;
                    int index5 = indexOfView(curr);
                    if (index5 != -1) {
                        view2 = getObjectView(index5);
                    }
                    // Drop the views between the new layers and the object's current view.
                    while (index4 < index5) {
                        this.childContainer.removeChildAt(toChildIndex(index4));
                        this.lastChildCount--;
                        index5--;
                    }
                    // A view holding only this element is kept as is; otherwise a new single view
                    // is made, placed just after the old shared view when that view sits at the
                    // slot, so index4 = 3 and index5 = 3 put the new view at 4.
                    if (view2 == null || view2.getPageObjectNum() > 1) {
                        EditorPage dynamicView = createView(curr);
                        if (view2 != null) {
                            // The old view receives the new one through detachChild only after
                            // every slot has been settled.
                            dynamicObjects.add(new Pair<>(view2, dynamicView));
                            if (index5 >= index4) {
                                index4++;
                            }
                        }
                        addViewAt(dynamicView, index4);
                    }
                    index = index4 + 1;
                }
            }
        }
        // Flushes the trailing run, then deletes every view from index7 on; removing at the same
        // child index repeatedly takes the shrinking tail.
        int index7 = createLayers(index, true);
        int size3 = getViewCount();
        for (int index8 = index7; index8 < size3; index8++) {
            this.childContainer.removeChildAt(toChildIndex(index7));
            this.lastChildCount--;
        }
        Iterator<Pair<EditorPage, EditorPage>> it = dynamicObjects.iterator();
        while (it.hasNext()) {
            Pair<EditorPage, EditorPage> pair = it.next();
            pair.first.detachChild(pair.second);
        }
        this.lastChildCount = getViewCount() + 8;
    }

    /**
     * Inserts a view for a new element without regrouping: it goes before the view of the nearest
     * following visible element, or first or last for those positions. When that view also holds
     * the nearest preceding visible element, the element falls inside a shared layer, which is
     * rebuilt around it. rebuildLayers(false) then regroups only if the view count has reached
     * lastChildCount.
     */
    @Override
    public final void onObjectAdded(PageContainer pageContainer, int index, PageElement object) {
        int viewIndex;
        EditorPage staticView = null;
        if (object.getViewBehavior() == ViewBehavior.NONE) {
            return;
        }
        PageElement previous = null;
        if (index == 0) {
            viewIndex = 0;
        } else if (index == pageContainer.getCount() - 1) {
            viewIndex = getViewCount();
        } else {
            // Nearest following object that has a view.
            PageElement next;
            int index2 = index + 1;
            while (true) {
                if (index2 >= pageContainer.getCount()) {
                    next = null;
                    break;
                }
                next = pageContainer.getObject(index2);
                index2++;
                if (next != null && next.getViewBehavior() != ViewBehavior.NONE) {
                    break;
                }
            }
            if (next == null) {
                viewIndex = getViewCount();
            } else {
                // viewIndex stays -1 when no unattached view holds next, which the check below
                // rejects.
                int viewCount = getViewCount();
                viewIndex = -1;
                for (int i = 0; i < viewCount; i++) {
                    EditorPage view = getObjectView(i);
                    if (!view.isAttached() && view.containsObject(next)) {
                        viewIndex = i;
                        // Nearest preceding object that has a view.
                        int index3 = index - 1;
                        while (true) {
                            if (index3 < 0) {
                                previous = null;
                                break;
                            }
                            previous = pageContainer.getObject(index3);
                            index3--;
                            if (previous != null && previous.getViewBehavior() != ViewBehavior.NONE) {
                                break;
                            }
                        }
                        if (previous != null && view.containsObject(previous)) {
                            staticView = view;
                        }
                        break;
                    }
                }
            }
        }
        if (viewIndex < 0 || viewIndex > getViewCount()) {
            AppLog.logError("Could not resolve valid insert index.");
            return;
        }
        // Outside a shared layer the element always gets a view of its own, even when it would
        // otherwise be grouped; a later regroup may merge it.
        if (staticView == null) {
            addViewAt(createView(object), viewIndex);
        } else {
            // The object lands inside an existing layer: rebuild that layer around it.
            this.pending.clear();
            // Example: layer [A, B, C] and new X between A and B give pending [A], then X is
            // appended or given its own view, then [B, C] follow; createLayers starts at the
            // layer's slot, where the old layer overlaps the first bin.
            Iterator<PageElement> it = staticView.getPageObjects().iterator();
            while (it.hasNext()) {
                PageElement element = it.next();
                this.pending.add(element);
                if (element.equals(previous)) {
                    break;
                }
            }
            if (needsOwnView(object)) {
                // Flushes the part up to previous, places X's own view after it, and continues
                // from the slot after X's view.
                int index4 = createLayers(viewIndex, true);
                EditorPage dynamicView = createView(object);
                viewIndex = index4 + 1;
                addViewAt(dynamicView, index4);
            } else {
                this.pending.add(object);
            }
            while (it.hasNext()) {
                this.pending.add(it.next());
            }
            createLayers(viewIndex, true);
        }
        rebuildLayers(false);
    }

    /**
     * A single-element view is removed outright; a shared view is regrouped from its slot with the
     * remaining elements, the old view overlapping the first new bin. A missing view is logged
     * only for an element with a visible behavior.
     */
    @Override
    public final void onObjectRemoved(PageElement object) {
        int index = indexOfView(object);
        if (index != -1) {
            EditorPage view = getObjectView(index);
            if (view.getPageObjectNum() == 1) {
                removeView(view);
                this.lastChildCount--;
                return;
            } else if (view.getPageObjectNum() == 1) {
                removeView(view);
                this.lastChildCount--;
                return;
            } else {
                this.pending.clear();
                CommonUtils.addAll(view.getPageObjects(), this.pending);
                this.pending.remove(object);
                createLayers(index, true);
                this.pending.clear();
                return;
            }
        }
        if (object.getViewBehavior() != ViewBehavior.NONE) {
            AppLog.logError("Could not find view associated with removed object.");
        }
    }

    /**
     * Regroups every visible element in animated mode, reusing views whose elements already match
     * a bin; without force it returns until the view count reaches lastChildCount. Own-view
     * elements pass through createLayers as one-element runs so their existing views can be
     * matched too.
     */
    public final void rebuildLayers(boolean force) {
        if (!force && getViewCount() < this.lastChildCount) {
            return;
        }
        this.pending.clear();
        int index = 0;
        PageElement object;
        int size = this.objectSource.getCount();
        for (int index2 = 0; index2 < size; index2++) {
            object = this.objectSource.getObject(index2);
            if (object != null && object.getViewBehavior() != ViewBehavior.NONE) {
                if (!needsOwnView(object)) {
                    this.pending.add(object);
                } else {
                    int index3 = createLayers(index, true);
                    this.pending.add(object);
                    index = createLayers(index3, true);
                }
            }
        }
        createLayers(index, true);
        this.lastChildCount = getViewCount() + 8;
    }

    /**
     * True for DYNAMIC and VIEW behaviors and for any selected element.
     */
    public final boolean needsOwnView(PageElement object) {
        ViewBehavior behavior = object.getViewBehavior();
        return behavior == ViewBehavior.DYNAMIC || behavior == ViewBehavior.VIEW || isSelected(object);
    }

    /**
     * Turns pending into views from startIndex and returns the slot after the last view made or
     * reused; an empty run returns startIndex unchanged. startIndex must not be -1, the value
     * indexOfView returns on a miss.
     */
    public final int createLayers(int startIndex, boolean animated) {
        if (startIndex == -1) {
            throw new IllegalArgumentException("createLayers: Input view index must be valid.");
        }
        if (this.pending.isEmpty()) {
            return startIndex;
        }
        ArrayList<LayerBin> bins = new ArrayList<>();
        LayerBin bin = null;
        RectF unified = new RectF();
        // Merge allowance: 512 dp in pixels divided by scale, compared against an area below.
        float maxArea = TextMeasurer.dpToPx(512.0f) / this.scale;
        // An object joins the last bin when it has the same behavior and merging wastes little area.
        for (PageElement object : this.pending) {
            RectF bounds = object.transform.getRect();
            boolean closeIdealWarEnough = true;
            if (bin != null) {
                closeIdealWarEnough = false;
            }
            if (!closeIdealWarEnough && bin.behavior == object.getViewBehavior()) {
                RectF existing = bin.bounds;
                unified.set(existing);
                unified.union(bounds);
                // Example: bin 0,0,10,10 and object 100,0,110,10 give union 110×10 = 1100, sum
                // 200, diff 900; with one object and spacing 0.5 the cost is 900 + 450 = 1350,
                // joining only if under maxArea, since the ratio 5.5 + 0.55 = 6.05 fails the 1.2
                // test.
                float newArea = bounds.width() * bounds.height();
                float oldArea = existing.width() * existing.height();
                float sum = newArea + oldArea;
                float diff = Math.max(0.0f, (unified.width() * unified.height()) - sum);
                float ss = diff + (bin.objects.size() * this.spacing * diff);
                // When both rects have zero area, sum is 0 and drop is infinite or NaN, so only
                // the wasted-area test can admit the object.
                float drop = unified.width() * unified.height() / sum;
                float completeStopDrop = drop + (bin.objects.size() * this.spacing * drop * 0.2f);
                if (ss < maxArea) {
                    closeIdealWarEnough = true;
                } else if (completeStopDrop < 1.2f) {
                    closeIdealWarEnough = true;
                }
            }
            if (bin != null && closeIdealWarEnough) {
                bin.objects.add(object);
                bin.bounds.union(bounds);
            } else {
                bin = new LayerBin(object.getViewBehavior());
                bins.add(bin);
                bin.objects.add(object);
                bin.bounds.union(bounds);
            }
        }
        // Each bin either reuses an existing view or inserts one new view at index.
        int index = startIndex;
        binLoop:
        for (LayerBin layer : bins) {
            if (layer == null) {
                AppLog.logError("Null LayerBin");
                continue;
            }
            Set<EditorPage> deletable = null;
            ArrayList<PageElement> localPageObjects = layer.objects;
            // In animated mode, unattached views from index on that share any element with this
            // bin are walked past; the scan stops at the first view sharing none.
            if (animated) {
                deletable = new HashSet<>();
                int viewCount = getViewCount();
                while (index < viewCount) {
                    EditorPage view = getObjectView(index);
                    if (view.isAttached()) {
                        index++;
                        continue;
                    }
                    Iterator<PageElement> it = view.getPageObjects().iterator();
                    boolean match = false;
                    while (it.hasNext()) {
                        PageElement object2 = it.next();
                        if (localPageObjects.contains(object2)) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        break;
                    }
                    index++;
                    // An existing view already shows exactly this bin.
                    if (CommonUtils.sameElements(view.getPageObjects(), localPageObjects)) {
                        continue binLoop;
                    }
                    // Overlapping but different views go to the new view's detachChild in
                    // addLayerView; they stay in the container here and the new view is inserted
                    // after them.
                    deletable.add(view);
                }
            }
            int index3 = index + 1;
            addLayerView(localPageObjects, deletable, index);
            index = index3;
        }
        this.pending.clear();
        return index;
    }

    /**
     * One element gets createView, several get createMultiView; each deletable view's detachChild
     * receives the new view before it is inserted at insertIndex. An empty list adds nothing and
     * returns false.
     */
    public final boolean addLayerView(ArrayList<PageElement> objects, Set<EditorPage> deletable, int insertIndex) {
        if (objects.isEmpty()) {
            return false;
        }
        EditorPage dynamicView = objects.size() == 1 ? createView(objects.get(0)) : createMultiView(objects);
        if (deletable != null) {
            for (EditorPage view : deletable) {
                view.detachChild(dynamicView);
            }
        }
        addViewAt(dynamicView, insertIndex);
        return true;
    }

    /**
     * Valid indexes run from 0 to getViewCount() - 1, mapped past the host's offset.
     */
    public final EditorPage getObjectView(int index) {
        if (index < 0 || index >= getViewCount()) {
            throw new IllegalArgumentException("Object view index out of bounds.");
        }
        return (EditorPage) this.childContainer.getChild(toChildIndex(index));
    }

    /**
     * Children before the host's offset are not object views and are excluded.
     */
    public final int getViewCount() {
        return this.childContainer.getChildNum() - this.host.getObjectViewIndexOffset();
    }

    /**
     * Allows childIndex equal to the child count, so addViewAt can append after the last view.
     */
    public final int toChildIndex(int viewIndex) {
        if (viewIndex < 0) {
            throw new IllegalArgumentException("Index less than 0.");
        }
        int childIndex = this.host.getObjectViewIndexOffset() + viewIndex;
        if (childIndex < 0 || childIndex > this.childContainer.getChildNum()) {
            throw new IllegalArgumentException(f1_2.a("Index out of bounds: ", childIndex, "/").append(this.childContainer.getChildNum()).toString());
        }
        return childIndex;
    }

    /**
     * Lowering lastChildCount with each removal keeps the distance to the regroup threshold
     * unchanged.
     */
    public final void removeView(EditorPage view) {
        this.childContainer.removeChild(view);
        this.lastChildCount--;
    }

    public final void addViewAt(EditorPage view, int viewIndex) {
        if (viewIndex < 0) {
            throw new IllegalArgumentException("Object view index out of bounds.");
        }
        this.childContainer.addChild(view, toChildIndex(viewIndex));
    }

    /**
     * Splits each unattached shared view so own-view elements get their own views and invisible
     * ones are dropped; new views go right after the shared one and index moves past each. Each
     * added view raises lastChildCount so splits don't count toward the regroup threshold, and
     * rebuildLayers(false) runs at the end. Clearing updatePosted first lets scheduleRelayout post
     * again.
     */
    public final void splitViews() {
        this.updatePosted = false;
        int index = 0;
        while (index < getViewCount()) {
            EditorPage dynamicView;
            EditorPage view = getObjectView(index);
            if (!view.isAttached()) {
                if (view.getPageObjectNum() > 1) {
                    ArrayList<PageElement> objects = new ArrayList<>();
                    CommonUtils.addAll(view.getPageObjects(), objects);
                    this.pending.clear();
                    // Example: shared [A, S, B] with S selected yields views [A] and [S] after it,
                    // leaving B pending.
                    for (PageElement object : objects) {
                        if (object.getViewBehavior() == ViewBehavior.NONE) {
                            continue;
                        } else if (needsOwnView(object)) {
                            if (!this.pending.isEmpty()) {
                                index++;
                                addLayerView(this.pending, Collections.singleton(view), index);
                                this.pending.clear();
                                this.lastChildCount++;
                            }
                            dynamicView = createView(object);
                            view.detachChild(dynamicView);
                            index++;
                            addViewAt(dynamicView, index);
                            this.lastChildCount++;
                        } else {
                            this.pending.add(object);
                        }
                    }
                    // The trailing run becomes a view only when the shared view reports isAttached
                    // after its handovers; pending is cleared either way.
                    if (!this.pending.isEmpty()) {
                        if (view.isAttached()) {
                            index++;
                            addLayerView(this.pending, Collections.singleton(view), index);
                            this.lastChildCount++;
                        }
                        this.pending.clear();
                    }
                } else {
                    // A single-element view whose element no longer draws is removed, and index
                    // steps back so the view now at this slot is not skipped.
                    Iterable<PageElement> objectSet = view.getPageObjects();
                    Iterator<PageElement> it2 = objectSet.iterator();
                    if (it2.hasNext()) {
                        PageElement startVal = it2.next();
                        if (startVal.getViewBehavior() == ViewBehavior.NONE) {
                            removeView(view);
                            index--;
                        }
                    } else {
                        // A non-shared view with no element ends the walk with an exception.
                        throw new IllegalArgumentException("Index out of bounds for getNth()");
                    }
                }
                this.pending.clear();
            }
            index++;
        }
        rebuildLayers(false);
    }

    /**
     * Returns the first unattached view holding the element, or -1; attached views are never
     * matched here.
     */
    public final int indexOfView(PageElement object) {
        int size = getViewCount();
        for (int index = 0; index < size; index++) {
            EditorPage view = getObjectView(index);
            if (!view.isAttached() && view.containsObject(object)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Holds views in a plain list with the host's offset applied virtually: getChildNum adds
     * offset to the real size, so toChildIndex and getViewCount give the same numbers as on the
     * host, and each accessor subtracts offset again. An index below offset maps below zero and
     * the ArrayList throws.
     */
    public static final class ViewList implements TransformContainer {
        public final int offset;
        public final ArrayList<TransformChild> views = new ArrayList<>();

        public ViewList(int viewOffset) {
            this.offset = viewOffset;
        }

        @Override
        public final void removeChild(TransformChild child) {
            this.views.remove(child);
        }

        @Override
        public final void addChild(TransformChild child, int index) {
            this.views.add(index - this.offset, child);
        }

        @Override
        public final void removeChildAt(int index) {
            this.views.remove(index - this.offset);
        }

        @Override
        public final TransformChild getChild(int index) {
            return this.views.get(index - this.offset);
        }

        @Override
        public final int getChildNum() {
            return this.views.size() + this.offset;
        }
    }
}
