/*
 * A page-object view that hosts a single wrapped child view. When the object is resized, or a
 * layout pass changes its bounds, it passes a DeferredTask to ReentryGuard.runGuarded to update
 * the wrapped child. It does this only once setWrapped has supplied a child.
 */
package com.lanlario.lanlario.editor.views;

import android.annotation.SuppressLint;
import android.view.View;

import app.core.ReentryGuard;
import app.editor.toolbar.DeferredTask;
import app.editor3.PageObjectView2;
import app.editor3.PageView;
import app.document.PageElement;
import selection.Wrappable;

@SuppressLint("ViewConstructor")
public class WrappedPageObjectView extends PageObjectView2 {
    /**
     * Keeps the PageElement passed to the constructor.
     */
    public final PageElement pageView2;
    public Wrappable wrapped;

    public WrappedPageObjectView(PageView pageView, PageElement pageObject) {
        super(pageView, pageObject);
        this.pageView2 = pageObject;
    }

    @Override
    public final void onResized(PageElement obj) {
        super.onResized(obj);
        updateWrapped();
    }

    public final void updateWrapped() {
        // Nothing is scheduled until a wrapped child exists.
        if (this.wrapped != null) {
            ReentryGuard.runGuarded(this, new DeferredTask(this, 1));
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes that leave the bounds unchanged do not trigger an update.
        if (changed) {
            updateWrapped();
        }
    }

    public enum LayoutMode {
        STATIC,
        DYNAMIC,
    }

    public final void setWrapped(Wrappable child) {
        // Every existing child is removed, not only the previous wrapped one, so the view holds
        // just the new child.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        this.wrapped = child;
        // The Wrappable must also be a View, or this cast throws ClassCastException.
        addView((View) child);
        updateWrapped();
    }

    public final Wrappable getWrapped() {
        return this.wrapped;
    }
}
