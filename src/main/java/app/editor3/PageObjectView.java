/*
 * View for a group node on a page whose children are handled by an EditorLayerManager, created
 * when the view gets a parent and run with layering off. updateFromPageObject lays the view out at
 * the group's rounded base size before the base class update. reset stops the manager, unhooks it
 * from its object source and removes every child view.
 */
package app.editor3;

import android.annotation.SuppressLint;

import app.document.GroupNode;
import app.document.PageElement;

import editor.layers.EditorLayerManager;
import editor.layers.LayerHost;
import editor.layers.LayerManager;

import transform.TransformParent;

@SuppressLint("ViewConstructor")
public final class PageObjectView extends PageObjectView2 implements LayerHost {
    public final GroupNode editor;
    public EditorLayerManager viewManager;

    public PageObjectView(final PageView pageView, final GroupNode editor) {
        super(pageView, editor);
        this.editor = editor;
        // As on the page, the objects' views are not clipped to their boxes.
        setClipChildren(false);
        updateFromPageObject();
    }

    @Override
    public final void reset() {
        super.reset();
        LayerManager this2 = viewManager;
        // viewManager is only created in setParent, so reset must come after setParent.
        this2.initialized = false;
        this2.objectSource.removeListener(this2);
        removeAllViews();
    }

    @Override
    public final void setParent(TransformParent parent) {
        super.setParent(parent);
        viewManager = new EditorLayerManager(getPageView(), this, editor, 0);
        viewManager.enableLayering(false);
        updateFromPageObject();
    }

    @Override
    public final void updateFromPageObject() {
        PageElement pageObject = editor;
        if (pageObject != null) {
            final int width = Math.round(pageObject.getBaseWidth());
            final int height = Math.round(pageObject.getBaseHeight());

            // Layout is redone only when the rounded size differs; a base width of 99.6 rounds to
            // 100, so a view already 100 wide is left alone.
            if (getWidth() != width || getHeight() != height) {
                // Fit to page.
                layout(0, 0, width, height);
            }
        }
        super.updateFromPageObject();
    }

    @Override
    public int getObjectViewIndexOffset() {
        return 0;
    }

    @Override
    public LayerManager getViewManager() {
        return viewManager;
    }

}
