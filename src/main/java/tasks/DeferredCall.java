/*
 * Runnable that carries two untyped operands and a kind; only kind 2 does anything, casting both
 * operands to EditorPage and removing first from second's children.
 */
package tasks;

import app.editor.model.EditorPage;

/**
 * A call posted to run later on the view's thread, picked by kind. Kind 2: a page layer whose first
 * cache draw is done tells a view that asked to wait for it (second.removeChild(first)), as the
 * layer does itself for views that asked before the draw.
 */
public final class DeferredCall implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredCall(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A kind-2 call built with operands that are not EditorPage fails here with
        // ClassCastException; any other kind returns without effect.
        if (kind == 2) {
            ((EditorPage) second).removeChild((EditorPage) first);
        }
    }
}
