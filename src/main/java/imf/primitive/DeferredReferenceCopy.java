package imf.primitive;

import app.core.AppLog;
import app.document.ImfObject;
import imf.file.CopyContext;

import java.util.function.Consumer;

/**
 * ChildReferencePrimitive.copy queues this when copying into another file. Once copies is
 * filled, it points the copied reference at the copy of the original target.
 */
public final class DeferredReferenceCopy implements Consumer<CopyContext> {

    public final ChildReferencePrimitive owner;
    public final ImfObject target;

    public DeferredReferenceCopy(ChildReferencePrimitive owner, ImfObject target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void accept(CopyContext value) {
        // Applies only once: a reference that already has a target or a position is left
        // unchanged.
        if (owner.target != null || owner.refFilePos > 0) {
            AppLog.logError("ImfReference: Reference already fully initialised, deferredCopy() rejected.");
            return;
        }
        ImfObject targetCopy = value.copies.get(this.target);
        // If the target was not copied, the reference keeps refFilePos -3.
        if (targetCopy != null) {
            owner.setTarget(targetCopy);
        }
    }
}
