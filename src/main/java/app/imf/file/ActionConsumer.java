/*
 * Applies one of two fixed actions, chosen by kind, to each item it receives. Kind 0 gives a
 * serialized object file the resource cache of its FontAndImageBookFile owner. Any other kind
 * repositions the TextPredictionTool target's toolbar.
 */
package app.imf.file;

import java.util.function.Consumer;

import handwriting.TextPredictionTool;

public final class ActionConsumer implements Consumer {

    public final Object target;
    public final int kind;

    public ActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object item) {
        Object target = this.target;

        switch (kind) {
            case 0:
                FontAndImageBookFile owner = (FontAndImageBookFile) target;
                ((SerializedObjectFile<?>) item).resourceManager = owner.resourceManager;
                return;
            // Every kind other than 0 ignores the item and acts only on the target.
            default:
                ((TextPredictionTool) target).positionToolbar();
                return;
        }
    }
}
