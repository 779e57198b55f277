/*
 * Runnable whose effect depends on kind. Kind 0 switches a SelectionTool to a LegacyToolFactory
 * constructor. Kind 1 removes a PageObjectLayer that still has a parent, logging the pending
 * first-draw count. Any other kind collapses a FloatingActionMenu.
 */
package app.editor.listeners;

import com.lanlario.lanlario.ui.fab.FloatingActionMenu;

import app.core.AppLog;
import app.editor3.PageObjectLayer;
import editor.tools.SelectionTool;
import editor.tools.factory.LegacyToolFactory;

public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((SelectionTool) target).toolFactory = LegacyToolFactory::new;
                break;
            case 1:
                final PageObjectLayer layer = (PageObjectLayer) target;
                // A non-null parent means the layer is still attached when the task runs, so it is
                // removed here.
                if (layer.parent != null) {
                    AppLog.logError("View not removed after delay! deleteOnDraw=" + layer.pendingFirstDraw.size());
                    layer.pageView.getViewManager().removeView(layer);
                }
                break;
            default:
                ((FloatingActionMenu) target).expanded = false;
                break;
        }
    }

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
