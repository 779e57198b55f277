/*
 * Sends each received item to one of three actions chosen by kind, with the target fixed at
 * construction. Kind 0 shares an ImfDocumentStore's resource cache with an archive. Kind 1 updates
 * a toolbar group's layout and ignores the item. Any other kind tells a transform listener that
 * the target group changed.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.toolbar.DropdownToolbarGroup;
import transform.TransformGroup;
import transform.TransformChild;

public final class ActivityActionConsumer implements Consumer {

    public final Object target;
    public final int kind;

    public ActivityActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object item) {
        Object target = this.target;

        switch (kind) {
            case 0:
                // The store's cache is read when accept runs, so an archive added later receives
                // whatever cache the store holds at that moment.
                ImfDocumentStore store = (ImfDocumentStore) target;
                ((ImfArchive) item).resourceManager = store.resourceManager;
                return;
            case 1:
                ((DropdownToolbarGroup) target).updateLayout();
                return;
            default:
                TransformGroup toolbartarget = (TransformGroup) target;
                TransformChild.TransformListener listener = (TransformChild.TransformListener) item;
                listener.onTransformChanged(toolbartarget);
                return;
        }
    }
}
