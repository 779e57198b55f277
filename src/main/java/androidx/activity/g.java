/*
 * Runs one job picked by kind. Kind 1 hands its target, which must be a ToolButton, to
 * ToolButton.clearIfSelected.
 */
package androidx.activity;

import app.editor.toolbar.ToolButton;

/**
 * The app's own merged task under a shrunk name; kind picks the job. 1: uncheck a tool button,
 * clearing the editor's tool if it was this button's.
 */
public final class g implements Runnable {
    public final Object target;
    public final int kind;

    public g(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ToolButton.clearIfSelected((ToolButton) target);
                return;
            // Unlike the click listeners, an unknown kind fails loudly here instead of doing
            // nothing.
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
