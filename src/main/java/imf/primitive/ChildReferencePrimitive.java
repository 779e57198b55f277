/*
 * A reference of the child kind: it registers and unregisters with its target passing true where
 * the base class passes false. Copying into another file leaves the target unset until the copied
 * objects exist.
 */
package imf.primitive;

import app.document.ImfObject;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

public final class ChildReferencePrimitive extends ReferencePrimitive {

    public ChildReferencePrimitive(ImfFile2 file, ImfObject object) {
        super(file, object);
    }

    /**
     * Copies the raw type id and position; when copyTarget is true it also shares the already
     * resolved target object.
     */
    public ChildReferencePrimitive(ImfFile2 file, ReferencePrimitive toCopy,
                                   boolean copyTarget) {
        super(file, null);
        typeId = toCopy.typeId;
        refFilePos = toCopy.refFilePos;
        if (copyTarget) {
            target = toCopy.target;
        }
    }

    @Override
    public char getTypeCode() {
        return TYPE_CHILD_REF;
    }

    @Override
    public Primitive copy(CopyContext context) {
        // -2 marks a null reference, -3 a copy whose target is set once the copy completes.
        long refFilePos = this.refFilePos;
        if (refFilePos == -2L) {
            return new ChildReferencePrimitive(context.file, null);
        }
        if (refFilePos == -3L) {
            return new ChildReferencePrimitive(context.file, this, false);
        }
        ImfFile2 file = context.file;
        // Within the same file, the copy points at the same target.
        if (this.file == file) {
            return new ChildReferencePrimitive(file, this, true);
        }
        // Across files, the new reference starts in the -3 state. A queued DeferredReferenceCopy
        // later points it at the copy of the target; a null target leaves it with none.
        ChildReferencePrimitive result = new ChildReferencePrimitive(file, null);
        result.typeId = typeId;
        result.refFilePos = -3L;
        result.target = null;
        ImfObject target = this.getTarget();
        if (target != null) {
            context.pendingActions.add(
                    new DeferredReferenceCopy(result, target)
            );
        }
        return result;
    }

    public ChildReferencePrimitive(ImfFile file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, data, offset, size);
    }

    @Override
    public final void link() {
        // Resolves lazily and only for real positions, so -2 and -3 are skipped.
        if (target == null && refFilePos >= 0) {
            target = file.getObject2(typeId, refFilePos, true);
        }
    }

    @Override
    public final void unlink() {
        if (target != null && filePos != -1) {
            target.removeReference(this, true);
        }
    }

    @Override
    public final void register(ImfObject object) {
        if (filePos != -1) {
            object.addReference(this, true);
        }
    }

}
