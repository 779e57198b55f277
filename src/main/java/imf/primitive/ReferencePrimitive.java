/*
 * Points from one primitive to an object in the same file, stored as a type id and the object's
 * file offset in eight bytes. refFilePos also holds the state: -2 is a null reference, other
 * negative values cannot be linked, and a non-negative value is resolved lazily into target by
 * link. Once this primitive has its own file position, it registers with its target so the target
 * knows who refers to it. It unregisters on detach or when its target changes.
 */
package imf.primitive;

import app.core.AppLog;
import app.document.ImfObject;
import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReferencePrimitive extends Primitive {

    /**
     * The resolved object, or null when the reference is not yet linked or is a null reference.
     */
    public ImfObject target;
    public int typeId;
    public long refFilePos;
    /**
     * Set after a failed lookup so that link does not retry until setTarget or swapTarget clears
     * it.
     */
    public boolean linkFailed = false;

    @Override
    public char getTypeCode() {
        return TYPE_REF;
    }

    @Override
    public final synchronized void onDetach() {
        unlink();
    }

    public final synchronized <T extends ImfObject> T getTarget() {
        // Resolves on first access. The cast is unchecked, so the caller's expected type must
        // match the stored object.
        if (refFilePos >= 0 && this.target == null) {
            link();
        }
        return (T) this.target;
    }

    public ReferencePrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        ByteBuffer typeBytes = ByteBuffer.wrap(data);
        ((Buffer) typeBytes).position(offset);
        typeId = typeBytes.getInt();
        ByteBuffer posBytes = ByteBuffer.wrap(data);
        ((Buffer) posBytes).position(offset + 4);
        // The position is read as a four-byte int at offset plus 4, right after the four-byte type
        // id.
        this.refFilePos = posBytes.getInt();
        this.target = null;
    }

    public ReferencePrimitive(ImfFile2 file, ImfObject target) {
        super(file);

        // A new primitive has filePos -1, so registration with the target waits until setFilePos
        // calls onFilePosSet.
        if (target == null) {
            refFilePos = -2;
            typeId = -1;
        } else if (target.file != file) {
            throw new IllegalArgumentException("Cannot reference object from different file");
        } else {
            if (filePos != -1) {
                register(target);
            }
            refFilePos = target.fileOffset;
            typeId = (target.uid.value);
        }
        this.target = target;
    }

    @Override
    public Primitive copy(CopyContext context) {
        // Deep-copies the target through target.copy into the context, then references that copy.
        if (this.target == null && refFilePos > 0) {
            this.link();
        }
        if (target == null) {
            return new ReferencePrimitive(context.file, null);
        } else {
            return new ReferencePrimitive(context.file, target.copy(context));
        }
    }

    @Override
    public final synchronized void onFilePosSet() {
        if (this.target != null) {
            this.register(this.target);
        }
    }

    @Override
    public final synchronized byte[] toBytes() {
        if (target != null) {
            // refFilePos is refreshed from the target's current offset before writing, then
            // written as an int.
            refFilePos = (target.fileOffset);
        }
        if (refFilePos > Integer.MAX_VALUE) {
            AppLog.reportNonFatal("Ref filePos lossy conversion to int. Need to refactor system.");
        }
        ByteBuffer data = ByteBuffer.allocate(8);
        data.putInt(typeId);
        data.putInt((int) refFilePos);
        return data.array();
    }

    public final synchronized void setTarget(ImfObject object) {
        if (object != null) {
            if (object.file != file) {
                AppLog.logError("Attempting to reference object from different file.");
                return;
            }
            // Setting a target whose uid value equals the current positive type id does nothing.
            if (typeId > 0 && typeId == object.uid.value) {
                return;
            }
        }
        // Unlink the current target, as it is being changed.
        if (refFilePos >= -1) {
            if (target == null) {
                link();
            }
            unlink();
        }
        // Perform the change.
        if (object == null) {
            refFilePos = (-2);
            typeId = (-1);
        } else {
            typeId = (object.uid.value);
            refFilePos = (object.fileOffset);

            if (filePos != -1) {
                this.register(object);
            }
        }
        target = object;
        linkFailed = false;
        markDirty();
    }

    public final synchronized void swapTarget(ReferencePrimitive other) {
        if (other.file != file) {
            AppLog.logError("Cannot swap ref data between different files.");
        }
        // A target with fileOffset -1 has its registration moved to the other reference before the
        // fields are swapped.
        if (target != null && target.fileOffset == -1) {
            other.register(target);
            this.unlink();
        }
        if (other.target != null && other.target.fileOffset == -1) {
            this.register(other.target);
            other.unlink();
        }
        ImfObject tempTarget = other.target;
        int tempTypeId = other.typeId;
        long tempRawId = other.refFilePos;
        other.target = this.target;
        other.typeId = this.typeId;
        other.refFilePos = this.refFilePos;
        other.markDirty();
        this.target = tempTarget;
        this.typeId = tempTypeId;
        this.refFilePos = tempRawId;
        this.linkFailed = false;
        this.markDirty();
    }

    public final synchronized void clearTarget() {
        // A target whose fileOffset is -1 is kept, because link cannot resolve a negative
        // position.
        if (target != null && target.fileOffset == -1) {
            return;
        }
        target = null;
    }

    public synchronized void link() {
        if (target != null) {
            return;
        }
        if (refFilePos < 0) {
            AppLog.logError("Cannot link null reference.");
            return;
        }
        if (this.linkFailed) {
            return;
        }
        // The lookup also counts as failed when the object found has a uid that differs from the
        // stored type id.
        target = file.getObject2(typeId, refFilePos, false);
        if (target == null || target.uid.value != typeId) {
            AppLog.logError("Failed to link reference to object.");
            linkFailed = true;
            target = null;
        }
    }

    public synchronized void unlink() {
        if (target != null && filePos != -1) {
            target.removeReference(this, false);
        }
    }

    public synchronized void register(ImfObject object) {
        if (filePos != -1) {
            object.addReference(this, false);
        }
    }

}
