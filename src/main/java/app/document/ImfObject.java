package app.document;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppLog;
import app.core.CommonUtils;

import com.lanlario.lanlario.imf.FileState;

import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.function.Consumer;

/**
 * Base class of the objects stored in an imf file.
 *
 * Holds the object's fields, counts the references to it and tracks its attachment to the file.
 *
 * Objects are referred to by {@link ReferencePrimitive}s.
 */
public abstract class ImfObject {

    @NonNull public final ImfFile2 file;
    public final Primitive[] fields;
    public final IntPrimitive uid;
    public final IntPrimitive refCount;
    @NonNull
    public FileState attachState = FileState.DETACHED;
    // Warning: assumed to be non-null when state is ATTACH_REQUESTED.
    @Nullable public LinkedList<ReferencePrimitive> references = null;

    /**
     * Index given when the object is attached; -1 before that.
     */
    public int index = -1;

    /**
     * Location of object in file.
     *
     * If this is -1 then the object is not attached to a file or has been detached.
     */
    public long fileOffset = -1;

    public int fieldCursor = 0;

    /**
     * The fields array holds fieldCount subclass fields plus two leading slots: uid at 0 and
     * refCount at 1. copyFields depends on that layout. A new object starts DETACHED with an empty
     * reference list.
     */
    public ImfObject(@NonNull ImfFile2 file, int fieldCount) {
        this.file = file;
        this.fields = new Primitive[fieldCount + 2];
        references = new LinkedList<>();

        uid = new IntPrimitive(file, CommonUtils.random.nextInt());
        addField(uid);
        this.refCount = new IntPrimitive(file, 0);
        addField(refCount);
    }

    /**
     * Rebuilds from stored fields. An offset other than -1 means the object is already in the
     * file, so it starts ATTACHED and keeps no reference list. Otherwise it starts DETACHED with
     * an empty list. Subclasses then read their fields with nextField in stored order.
     */
    public ImfObject(@NonNull ImfFile2 file, long offset, Primitive[] fields) {
        this.file = file;
        fileOffset = offset;

        if (fileOffset!= -1) {
            attachState = FileState.ATTACHED;
        } else {
            references = new LinkedList<>();
        }

        this.fields = fields;

        this.uid = nextField();
        this.refCount = nextField();

    }

    /**
     * Only logs; it never changes state. It reports an object on an ImfFile that is collected
     * while detached but still counted as referenced.
     */
    @Override
    public final void finalize() {
        if (file instanceof ImfFile &&
                (attachState == FileState.DETACHED && refCount.value > 0)) {
            AppLog.logError("Garbage collector clearing detached ImfObject that is still " +
                    "referenced: " + this.getClass().getName());
        }
    }

    /** Completes an attachment requested through {@link ImfFile2#queueAttach(ImfObject)}.
     *
     * Calls made without such a request fail.
     *
     * @param offset Absolute position in .imf file.
     */
    public final void attach(int index, long offset) {
        // attach is only valid after attachToFile has moved the state to ATTACH_REQUESTED. In any
        // other state the call is ignored.
        if (attachState != FileState.ATTACH_REQUESTED) {
            logWarning("Object did not request attachment.");
            return;
        }
        if (refCount.value < 1) {
            logError("Object attached without any references!");
        }
        fileOffset = offset;
        attachState = FileState.ATTACHED;
        this.index = index;

        // References collected while unattached are marked dirty now that the target has an
        // offset. The list is then dropped, and addReference and removeReference skip a null list.
        for (ReferencePrimitive ref : references) {
            ref.markDirty();
        }

        references = null;
    }

    /** Add reference to this object. The reference must already be attached to a file.
     *
     * @param reference Reference to be added.
     * @param isEmpty If true, the reference count is left unchanged.
     */
    public final void addReference(@NonNull ReferencePrimitive reference, boolean isEmpty) {
        // filePos -1 means the reference itself is not stored yet. It is rejected without being
        // counted.
        if (reference.filePos == -1) {
            logError("Unattached reference attempted to register with object.");
            return;
        }

        if (references != null) {
            references.add(reference);
        }

        // Only a counted reference can trigger attachment, and only once every field slot is
        // filled.
        if (!isEmpty) {
            refCount.increment();
            if (isComplete()) {
                attachToFile();
            }
        }

        onReferenceAdded();
    }

    /** Request the attachment of this object to its referenced file
     *
     * Post-condition:
     * * This method will have attempted to attach to file
     *
     */
    public final void attachToFile() {
        if (!isComplete()) {
            logWarning("Cannot attach unfinished object to file.");
            return;
        }

        // A pending detach is cancelled by going straight back to ATTACHED, without a new file
        // request.
        if (attachState == FileState.DETACH_REQUESTED) {
            attachState = FileState.ATTACHED;
            return;
        }
        // Already ATTACHED or ATTACH_REQUESTED: nothing more to do.
        if (attachState != FileState.DETACHED)
            return;
        if (refCount.value < 1) {
            logWarning("No references to object; cannot attach.");
            return;
        }

        attachState = FileState.ATTACH_REQUESTED;
        file.queueAttach(this);
    }

    /** Remove a reference to this object; requests detachment when no references remain.
     *
     * @param isEmpty If true, the reference count is left unchanged.
     */
    public final void removeReference(@NonNull ReferencePrimitive reference, boolean isEmpty) {
        // Only references that point at this object may deregister.
        if (reference.getTarget() != this) {
            logError("Registering reference does not reference this object.");
            return;
        }

        // While a list is kept, an unknown reference returns early without touching the count. The
        // error is not logged for empty references.
        if (references != null) {
            if (!references.remove(reference)) {
                if (!isEmpty) {
                    logError("No such reference to deregister");
                }
                return;
            }
        }

        if (!isEmpty) {
            refCount.decrement();

            int refCount = this.refCount.value;

            // On reaching zero, an attach still pending is withdrawn without a file call. An
            // attached object asks the file to detach instead.
            if (refCount < 1) {
                if (attachState == FileState.ATTACH_REQUESTED) {
                    attachState = FileState.DETACHED;
                }
                else if (attachState == FileState.ATTACHED) {
                    if (refCount > 0)
                        logWarning("Detaching object is still marked as referenced.");
                    else {
                        attachState = FileState.DETACH_REQUESTED;
                        file.queueDetach(this);
                    }
                }
            }
        }

        onReferenceRemoved();
    }

    public void onReferenceAdded() {}
    public void onReferenceRemoved() {}


    /** Completes a detachment requested through {@link ImfFile2#queueDetach(ImfObject)}.
     *
     * Post-condition:
     * * The object and all of its fields are marked as not being in a file.
     */
    public final void completeDetach() {
        // Valid only after removeReference has requested the detach.
        if (attachState != FileState.DETACH_REQUESTED) {
            logWarning("Object did not request detachment.");
            return;
        }

        attachState = FileState.DETACHED;
        fileOffset = -1;

        // Each field is reset to an unstored state: filePos and length -1, and marked modified.
        for (Primitive field : this.fields) {
            field.onDetach();
            field.filePos = -1;
            field.modified = true;
            field.length = -1;
        }

        // A detached object tracks its references again, the same as a new object.
        references = new LinkedList<>();
    }



    public abstract String getTypeName();

    public final void logError(String message) {
        file.logError(getTypeName() + ": " + message);
    }
    public final void logWarning(String message) {
        file.logInfo(getTypeName() + ": " + message);
    }

    /**
     * Complete once every slot, including uid and refCount, has been added or read.
     */
    public final boolean isComplete() {
        return fieldCursor >= fields.length;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final <T extends Primitive> T nextField() {
        if (fieldCursor >= fields.length) {
            throw new IllegalArgumentException("ImfObject field array index out of bounds.");
        }
        return (T) fields[fieldCursor++];
    }

    @NonNull
    public final ReferencePrimitive nextReferenceField() {
        if (fieldCursor >= fields.length) {
            throw new IllegalArgumentException("ImfObject field array index out of bounds.");
        }
        return (ReferencePrimitive) fields[fieldCursor++];
    }

    /**
     * Fields must be added in storage order. Each must be unstored and go into an empty slot.
     * Adding the last field attaches the object if it is already referenced.
     */
    public final void addField(Primitive primitive) {
        if (fieldCursor >= fields.length) {
            throw new IllegalArgumentException("ImfObject field array index out of bounds.");
        }

        if (primitive.filePos != -1) {
            throw new IllegalArgumentException("Primitive already attached to file, cannot be assigned as field.");
        }
        if (fields[fieldCursor] != null) {
            throw new IllegalArgumentException("Field position already contains field, cannot assign new field.");
        }

        fields[fieldCursor++] = primitive;

        if (fieldCursor >= fields.length && attachState == FileState.DETACHED && refCount.value > 0) {
            attachToFile();
        }
    }

    /**
     * All objects share one context, so an object reached more than once is copied only once.
     * Pending actions run after every copy exists. Any exception makes the whole result null. A
     * null returned by copy is added to the list as is.
     */
    public static <T extends ImfObject> ArrayList<T> copyObjects(ArrayList<T> objectList,
                                                   ImfFile2 destinationFile) {
        CopyContext copyContext = new CopyContext(destinationFile);
        ArrayList<T> copyList = new ArrayList<T>();
        try {
            for (T object : objectList) {
                if (object == null) continue;
                T copy = (T) object.copy(copyContext);
                copyList.add(copy);
            }

            for (Consumer<CopyContext> runnable : copyContext.pendingActions) {
                runnable.accept(copyContext);
            }
        }
        catch (Exception e) {
            AppLog.logErrorWithCause("Exception occurred while copying objects.", e);
            copyList = null; // Set copy list to null to indicate failure.
        }

        return copyList;
    }

    /**
     * Each field is copied. Slot 0 (uid) then gets a new random value and slot 1 (refCount) is set
     * to 0, because nothing references the copy yet.
     */
    public final Primitive[] copyFields(@NonNull CopyContext copyContext) {
        Primitive[] fields = this.fields;
        final int fieldCount = fields.length;
        Primitive[] primitives = new Primitive[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            primitives[i] = fields[i].copy(copyContext);
        }

        ((IntPrimitive)primitives[0]).setValue(CommonUtils.random.nextInt()); // New uid for the copy
        ((IntPrimitive)primitives[1]).setValue(0); // Make copy unreferenced

        return primitives;
    }

    /** Create a copy of this object in the copy context's target file. */
    @Nullable
    public abstract ImfObject createCopy(CopyContext copyContext);

    /**
     * Returns the copy already made in this context, if any. A new copy is recorded only if it has
     * the same class and the target file. Otherwise null is returned and nothing is recorded, so a
     * later call tries again.
     */
    public final ImfObject copy(@NonNull CopyContext copyContext) {
        ImfObject existingCopy = copyContext.copies.get(this);
        if (existingCopy != null) {
            return existingCopy;
        }
        ImfObject copy = createCopy(copyContext);

        if (copy == null) {
            logWarning("Copy failed.");
            return null;
        }
        else if (!getClass().equals(copy.getClass())) {
            logWarning("Copy failed: copy type does not match original type.");
            return null;
        } else if (copy.file != copyContext.file) {
            logWarning("Copy failed: copy file does not match target file.");
            return null;
        }

        copyContext.copies.put(this, copy);
        return copy;
    }

    @NonNull
    public final ReferencePrimitive newReference(ImfObject target) {
        return new ReferencePrimitive(file, target);
    }

}
