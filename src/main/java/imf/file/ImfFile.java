/*
 * Reads and writes a document file made of a header line, then a reference primitive pointing at
 * the meta object, then objects. Each object is a type name followed by braces holding its
 * primitive fields. Each primitive is encoded as a type code, an optional bracketed 4-byte length,
 * ':', its content and ';'. Parsed objects are cached by file offset, and changes are queued as
 * attach, detach and primitive-update tasks that processTasks drains while holding the file access
 * lock. Freed regions become empty slot records, each holding a size and a next offset; they form
 * a chain that starts at the meta object's empty slot reference, and allocateSpace reuses them
 * before appending at the end of the file.
 */
package imf.file;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.SoftCache;

import android.util.ArraySet;

import app.action.ResourceAdapter;
import app.resource.Resource;
import app.resource.ResourceProvider;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.imf.FileState;

import fileio.BufferHolder;
import fileio.BufferedFileAccess;
import fileio.ByteWriter;

import imf.primitive.IntPrimitive;
import imf.primitive.LongPrimitive;
import imf.primitive.ReferencePrimitive;
import imf.primitive.Primitive;
import imf.primitive.ChildReferencePrimitive;
import imf.primitive.RectTransformPrimitive;
import imf.primitive.BytesPrimitive;
import imf.primitive.CharPrimitive;
import imf.primitive.FloatPrimitive;
import imf.primitive.RectPrimitive;
import imf.primitive.StringPrimitive;

import app.document.ElementContainer;
import app.document.ImfObject;
import app.document.LockNode;
import app.document.LinkedArrayNode;
import app.document.GroupNode;
import app.document.MetaObject;
import app.document.DocumentNode;
import app.document.DataNode;
import app.document.Page;
import app.document.ResourceElement;

import app.editor.link.PageLink;
import app.editor.link.PageLinkExt;
import app.editor.link.WebLink;
import app.editor.link.WebLinkExt;

import annotation.DrawAnnotation;
import annotation.PathAnnotation;
import annotation.HighlightAnnotation;

import app.text.edit.SpannedTextData;
import app.shapes.LineShape;
import app.shapes.RectShape;
import app.shapes.OvalShape;
import app.shapes.PolygonShape;
import app.image.ImageElement;
import app.image.ScaledImageElement;

import app.background.ColorBackground;
import app.background.PdfBackground;
import app.background.ImageBackground;
import app.background.LinedBackground;
import app.background.GridBackground;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.imf.objects.text.TextObject2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ImfFile implements ImfFile2 {


    /**
     * Every file starts with these bytes, followed by the version bytes and a newline. readMeta
     * rejects files that do not begin with the magic bytes and skips the rest of that first line
     * without checking the version.
     */
    public static final byte[] HEADER_MAGIC = "!IMF-".getBytes();
    public static final byte[] VERSION_BYTES = "1.0".getBytes();
    /**
     * Marks the start of an empty slot record; readEmptySlot requires it before reading the slot's
     * size and next-offset primitives.
     */
    public static final byte[] EMPTY_MARKER = "%E".getBytes();
    /**
     * Smallest region that can hold an empty slot record: the two marker bytes plus 18, so 20
     * bytes. allocateSpace splits a slot only when at least this much is left over, and
     * removeObject gives up regions smaller than this.
     */
    public static final int EMPTY_SLOT_MIN_SIZE = EMPTY_MARKER.length + 18;


    /**
     * Objects already parsed or written, keyed by file offset. getObject2 answers from here first
     * and checks the cached object's uid against the requested id.
     */
    public final SoftCache<Long, ImfObject> objectCache = new SoftCache<>();

    public final ResourceProvider resourceProvider;
    public final BufferedFileAccess fileAccess;
    /**
     * In-memory copy of the empty slot chain. removeObject inserts each new slot before the first
     * slot with a higher position, so the list stays ordered by position as long as the loaded
     * chain was.
     */
    public final ArrayList<EmptySlot> emptySlots = new ArrayList<>();
    /**
     * Maps a resource URI to the element used for it; filled from the resource list on load and by
     * getResource on demand.
     */
    public final HashMap<String, ResourceElement> resourceMap = new HashMap<>();
    /**
     * Holds messages from logError and logException. While it is empty, the next error also shows
     * a user message, so the user is told only once.
     */
    public final ArraySet<String> errorLog = new ArraySet<>();
    public final ArraySet<String> infoLog = new ArraySet<>();
    /**
     * When set, logError, logException and logInfo return without recording or reporting anything.
     */
    public final boolean quietMode;

    /**
     * Pending work drained by processTasks. Each entry is checked again when drained and skipped
     * if its state changed after it was queued.
     */
    public final LinkedList<ImfObject> attachQueue = new LinkedList<>();
    public final LinkedList<ImfObject> detachQueue = new LinkedList<>();
    public final LinkedList<Primitive> updateQueue = new LinkedList<>();

    //Re-used ArrayList instances for reading and writing objects
    public final ArrayList<Primitive> fieldBuffer = new ArrayList<>();
    /**
     * Byte offsets of each field relative to the start of the object being serialised; writeObject
     * adds the file offset once space is allocated.
     */
    public final ArrayList<Long> fieldPositions = new ArrayList<>();

    public final MetaObject meta;
    /**
     * Head of the empty slot chain, taken from the meta object; -1 means there are no empty slots.
     */
    public final IntPrimitive emptySlotRef;
    public final ElementContainer resourceList;

    /**
     * Set only after loading and the first task drain finish, so registerResource ignores
     * registrations triggered while objects are read during construction.
     */
    public final boolean ready;
    public DocumentNode rootObject;



    /**
     * Either writes a fresh header and meta object when the file is empty, or parses the existing
     * meta object. The meta object must come first because the empty slot chain and resource list
     * are read from it. loadEmptySlots must run before processTasks because writing queued objects
     * allocates space from that chain. The lock is released in finally even when an invalid file
     * throws IllegalArgumentException.
     */
    public ImfFile(File file, ResourceAdapter resourceProvider, boolean quietMode) throws IOException, IllegalArgumentException {
        this.resourceProvider = resourceProvider;
        this.quietMode = quietMode;

        fileAccess = new BufferedFileAccess(file);

        // Marks the file access as in use; each place in this class that sets the flag releases it
        // with unlock in a finally block.
        synchronized (fileAccess) {
            fileAccess.locked = true;
        }

        try {
            fileAccess.refresh();

            if (fileAccess.randomAccessFile.length() == 0) {
                meta = createMeta();
            } else {
                meta = readMeta();
            }

            emptySlotRef = meta.emptySlotRef;
            loadEmptySlots();

            resourceList = meta.resources;
            loadResourceList();

            // The root document is reached by following the meta object's document reference.
            rootObject = (DocumentNode) meta.documentRef.getTarget();

            // Drains attach, detach and update tasks queued while loading, before the file is
            // marked ready.
            processTasks();
            ready = true;

        } finally {
            fileAccess.unlock();
        }
    }



    /**
     * Writes the header line, builds a meta object with a random id and an empty document as its
     * target, then writes a reference primitive to the meta object directly after the header. That
     * reference must be the first element after the newline, because readMeta reads exactly one
     * primitive there and requires it to be a ReferencePrimitive.
     */
    public MetaObject createMeta() throws IOException {
        BufferedFileAccess fileAccess = this.fileAccess;

        fileAccess.write(HEADER_MAGIC);
        fileAccess.write(VERSION_BYTES);
        fileAccess.putChar('\n');

        MetaObject meta = new MetaObject(this, CommonUtils.random.nextLong());
        DocumentNode doc = new DocumentNode(this);

        meta.documentRef.setTarget(doc);

        ReferencePrimitive ref = new ReferencePrimitive(this, meta);
        attachPrimitive(ref);

        return meta;
    }

    /**
     * Appends one primitive to an in-memory writer in the same layout attachPrimitive writes to
     * the file. The bracketed length is written when the type has no fixed size in SIZES_BY_TYPE,
     * or when the content length differs from that size. That tells readPrimitive to read a stored
     * length instead of using the table.
     */
    public synchronized void writePrimitive(Primitive primitive, ByteWriter byteBuffer) {
        byteBuffer.put(primitive.getTypeCode());

        byte[] content = primitive.serialise();
        Integer expectedSize = Primitive.SIZES_BY_TYPE.get(primitive.getTypeCode());

        boolean explicitSize = expectedSize == null || expectedSize != content.length;

        //Write size if unknown length primitive
        if (explicitSize) {
            byteBuffer.put('[');

            int size = content.length;
            // The int goes through the NIO buffer at the writer's position; position and size are
            // then moved by hand, since the NIO buffer does not advance the writer's own counters.
            byteBuffer.ensureCapacity(4);
            BufferHolder buffer = byteBuffer.bufferHolder;
            if (!(buffer != null)) throw new IllegalStateException("Buffer not assigned.");
            ((Buffer) buffer.nioBuffer).position(byteBuffer.position);
            buffer = byteBuffer.bufferHolder;
            if (!(buffer != null)) throw new IllegalStateException("Buffer not assigned.");
            buffer.nioBuffer.putInt(size);
            // size keeps the high-water mark, so it does not shrink when position is behind it.
            byteBuffer.size = Math.max(byteBuffer.position += 4, byteBuffer.size);

            byteBuffer.put(']');
        }

        byteBuffer.put(':');
        int length = content.length;
        byteBuffer.ensureCapacity(length);
        // Content is copied straight into the backing array after making room, then position and
        // size are advanced the same way as for the length.
        System.arraycopy(content, 0, byteBuffer.getArray(), byteBuffer.position, length);
        byteBuffer.size = Math.max(byteBuffer.position += length, byteBuffer.size);
        byteBuffer.put(';');
    }

    @Override
    public synchronized ImfObject getObject2(int id, long fileOffset, boolean quiet) {
        if (fileOffset == -1) {
            logError("Object read request for invalid position.");
            return null;
        }

        ImfObject object = objectCache.get(fileOffset);

        if (object != null) {
            if (object.uid.value == id) {
                return object;
            }

            if (!quiet) {
                logError("FilePos ID mismatch error during getObject().");
            }

            return null;
        }

        synchronized (fileAccess) {
            fileAccess.locked = true;
        }

        try {
            fileAccess.seek(fileOffset);
            object = parseObject(id, quiet);
            if (object != null) {
                objectCache.put(fileOffset, object);
            }
        } catch (IOException exception) {
            logException("Error parsing object from file.", exception);
        } finally {
            fileAccess.unlock();
        }

        return object;
    }

    /**
     * Returns a file offset where size bytes can be written: the first empty slot in list order
     * that is large enough, otherwise the current end of the file. For example, a 100-byte slot at
     * 500 asked for 70 bytes gives offset 500 plus a new 30-byte slot at 570. A request for 85
     * bytes leaves only 15, below 20, so the slot is removed whole and those 15 bytes stay
     * unlisted.
     */
    public synchronized long allocateSpace(int size) throws IOException {
        EmptySlot slot = null;

        //Try to find space...
        for (int i = 0; i < emptySlots.size(); i++) {
            slot = emptySlots.get(i);

            if (size <= slot.size.value) {
                int nextPosition;
                int currentPosition = slot.position;

                //Update next empty slot reference
                if (i + 1 < emptySlots.size()) {
                    nextPosition = emptySlots.get(i + 1).position;
                } else {
                    nextPosition = -1;
                }

                //If space not required for the new object, store appropriately.
                if (size <= slot.size.value - EMPTY_SLOT_MIN_SIZE) {
                    int newSlotByteCount = slot.size.value - size;

                    //Create new sized empty slot entry
                    EmptySlot emptySlot = createEmptySlot(slot.position + size, newSlotByteCount, nextPosition);
                    // The predecessor must now point at the replacement slot rather than at the
                    // slot after it.
                    nextPosition = emptySlot.position;
                    emptySlots.set(i, emptySlot);
                } else {
                    emptySlots.remove(i);
                }

                // Relinks the chain around the changed slot. The previous slot's next field, or
                // the head reference when the slot was first, receives the replacement slot or the
                // following slot.
                if (i > 0) {
                    //Update reference of previous entry
                    EmptySlot previousSlot = emptySlots.get(i - 1);
                    previousSlot.next.setValue(nextPosition);
                } else {
                    //Update primary offset reference
                    emptySlotRef.setValue(nextPosition);
                }

                //Set old empty slot as completely detached.
                {
                    // The old slot's size and next primitives no longer describe anything in the
                    // file. They are detached and given no position or length, so processTasks
                    // skips queued updates for them and updatePrimitive refuses them.
                    Primitive sizePrimitive = slot.size;
                    sizePrimitive.onDetach();
                    sizePrimitive.filePos = -1;
                    sizePrimitive.modified = true;
                    sizePrimitive.length = -1;
                }

                {
                    Primitive nextPrimitive = slot.next;
                    nextPrimitive.onDetach();
                    nextPrimitive.filePos = -1;
                    nextPrimitive.modified = true;
                    nextPrimitive.length = -1;
                }

                return currentPosition;
            }
        }

        //No suitable space available, return the end of the file.
        BufferedFileAccess fileAccess = this.fileAccess;
        fileAccess.refresh();
        // Nothing fitted, so the object is appended at the current file length.
        long pos = (int) fileAccess.randomAccessFile.length();
        return pos;
    }

    @Override
    public synchronized void queueUpdate(Primitive primitive) {
        if (primitive.filePos == -1) {
            logError("Primitive to be updated has no valid file pos.");
            return;
        }

        updateQueue.add(primitive);
    }

    @Override
    public void logError(String error) {
        if (quietMode) {
            return;
        }

        if (errorLog.isEmpty()) {
            CoreActivity.showMessage("An error has occurred, please see file logs via the home screen for more info");
        }

        errorLog.add(error);
        AppLog.reportNonFatal("ImfFile:" + error);
    }

    @Override
    public void registerResource(ResourceElement resource, boolean unregistered) {
        if (!ready) {
            //Set once the document has loaded.
            return;
        }

        if (resource.file != this) {
            AppLog.reportNonFatal("Resource does not belong to this file.");
            return;
        }

        if (resource.refCount.value < 1) {
            AppLog.logError("ImfResource does not need to be registered.");
            return;
        }

        String uri = resource.resourceElement.s;
        ElementContainer resList = meta.resources;

        // A result of -1 is taken to mean the element is not in the list yet.
        int index = resList.getChildCount(resource.uid.value);
        if (index == -1) {
            //Register resource
            resList.addChild(resource);

            if (unregistered) {
                AppLog.reportNonFatal("Resource expected registered but not: " + uri);
            } else {
                AppLog.logInfo("Registered: " + uri);
            }
        }

        HashMap<String, ResourceElement> map = resourceMap;
        ResourceElement otherResource = map.get(uri);

        // A missing map entry is reported and filled in. When a different element already owns the
        // URI, the map is left unchanged.
        if (otherResource == null) {
            AppLog.reportNonFatal("Resource does not exist in map.");
            map.put(uri, resource);
        } else if (otherResource != resource) {
            AppLog.logError("Resource exists in res list but different resource exists in map.");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImfFile) {
            return ((ImfFile) o).meta.id.value == meta.id.value;
        }
        return false;
    }

    @Override
    public synchronized void queueDetach(ImfObject object) {
        if (object.file != this) {
            AppLog.logError("Object cannot be detached from a different file.");
            return;
        }

        detachQueue.add(object);
    }

    @Override
    public synchronized ResourceElement getResource(String s) {
        ResourceElement resource = resourceMap.get(s);

        if (resource == null && resourceProvider != null) {
            resource = new ResourceElement(this, s);
            resourceMap.put(s, resource);
        }

        return resource;

    }

    @Override
    public synchronized void deregisterResource(ResourceElement resource) {
        if (resource.file != this) {
            AppLog.reportNonFatal("Resource does not belong to this file.");
            return;
        }

        if (resource.refCount.value > 1) {
            AppLog.logError("ImfResource does not need to be deregistered.");
            return;
        }

        ElementContainer resList = meta.resources;

        if (!resList.removeChild(resource)) {
            AppLog.reportNonFatal("Resource declared unused but not found in resList: " + resource.resourceElement.s);
        } else {
            AppLog.logInfo("Deregistered: " + resource.resourceElement.s);
        }
    }

    @Override
    public synchronized void queueAttach(ImfObject object) {
        if (object.file != this) {
            AppLog.logError("Object cannot be attached to a different file.");
            return;
        }

        attachQueue.add(object);
    }

    @Override
    public Resource loadResource(String uri) {
        if (resourceProvider == null) {
            return null;
        }

        return resourceProvider.getResource(Resource.class, uri);
    }

    @Override
    public void logInfo(String logInfo) {
        if (quietMode) return;

        infoLog.add(logInfo);

        AppLog.logError("ImfFile:" + logInfo);
    }

    /**
     * Serialises an object as its type name, '{', each field primitive, '}' and a newline into a
     * fresh writer, then writes the bytes at the offset from allocateSpace. Field offsets are
     * recorded relative to the buffer and become file positions only once the offset is known, so
     * each primitive can later be updated in place. A null field stops the write before any space
     * is taken, leaving the object unattached.
     */
    public synchronized void writeObject(ImfObject file) throws IOException {
        if (file.attachState != FileState.ATTACH_REQUESTED) {
            logInfo("Attaching object without attach request.");
            return;
        }

        ByteWriter byteBuffer = new ByteWriter();

        {
            byte[] name = file.getTypeName().getBytes();
            int length = name.length;
            byteBuffer.ensureCapacity(length);
            System.arraycopy(name, 0, byteBuffer.getArray(), byteBuffer.position, length);
            byteBuffer.size = Math.max(byteBuffer.position += length, byteBuffer.size);
        }

        byteBuffer.put('{');

        Primitive[] primitives = file.fields;
        // The shared list is cleared first, because an earlier write that stopped on a null field
        // returns without clearing it.
        fieldPositions.clear();

        for (Primitive primitive : primitives) {
            if (primitive == null) {
                AppLog.logError("Null field found in object, object attachment failed.");
                return;
            }

            // The position is taken before the type code, so each stored offset points at the
            // primitive's first byte, which is where updatePrimitive expects the type code.
            fieldPositions.add((long) byteBuffer.position);
            writePrimitive(primitive, byteBuffer);
        }

        byteBuffer.put('}');
        byteBuffer.put('\n');

        int objectSize = byteBuffer.size;
        // Space is chosen only now that the exact byte count, including the trailing newline, is
        // known.
        long offset = allocateSpace(objectSize);
        RandomAccessFile accessFile = fileAccess.randomAccessFile;
        accessFile.seek(offset);
        accessFile.write(byteBuffer.getData(), 0, objectSize);
        byteBuffer.position = -1;
        byteBuffer.size = -1;
        byteBuffer.close();

        file.attach(objectSize, offset);

        //Update primitive filePositions
        for (int i = 0; i < primitives.length; i++) {
            primitives[i].setFilePos(fieldPositions.get(i) + offset);
        }

        fieldPositions.clear();

        objectCache.put(file.fileOffset, file);
    }

    /**
     * Writes a primitive at the file access's current position, which the caller must set, and
     * records that position as its filePos. An already attached primitive is refused, so one value
     * never owns two places in the file. The bracketed length is written under the same rule
     * writePrimitive uses.
     */
    public synchronized void attachPrimitive(Primitive primitive) throws IOException {
        if (primitive.filePos != -1) {
            logError("Primitive already marked as attached, cannot attach again.");
            return;
        }

        primitive.setFilePos(fileAccess.position);

        fileAccess.putChar(primitive.getTypeCode());

        byte[] content = primitive.serialise();
        Integer expectedSize = Primitive.SIZES_BY_TYPE.get(primitive.getTypeCode());

        boolean explicitSize = expectedSize == null || expectedSize != content.length;

        //Write size if unknown length primitive
        if (explicitSize) {
            fileAccess.putChar('[');
            // Room for the 4-byte length is reserved, the int is put at the write offset through
            // the NIO buffer, and the access is then advanced past it.
            fileAccess.reserve(4);
            fileAccess.checkBuffer();
            ((Buffer) fileAccess.bufferHolder.nioBuffer).position(fileAccess.writeOffset);
            fileAccess.checkBuffer();
            fileAccess.bufferHolder.nioBuffer.putInt(content.length);
            fileAccess.advance(4);
            fileAccess.putChar(']');
        }

        fileAccess.putChar(':');
        fileAccess.write(content);
        fileAccess.putChar(';');
    }

    //Assigns a new random id
    public void setId() {
        // A new id makes equals treat this file as different from any copy that still carries the
        // old id.
        long id = CommonUtils.random.nextLong();
        LongPrimitive idPrimitive = meta.id;
        if (idPrimitive.value != id) {
            idPrimitive.value = id;
            idPrimitive.markDirty();
        }
    }

    /**
     * Drains the attach, detach and update queues in that order while holding the file access
     * lock. The whole pass repeats while any task was handled, so work queued while handling
     * earlier tasks is done in the same call. Entries whose state no longer matches their queue
     * are discarded. The file is flushed once at the end; an exception stops processing, is
     * logged, and leaves the remaining entries queued for a later call.
     */
    public synchronized void processTasks() {
        synchronized (fileAccess) {
            fileAccess.locked = true;
        }

        try {
            boolean taskHandled;

            do {
                taskHandled = false;

                while (true) {
                    ImfObject object = attachQueue.poll();
                    if (object == null) {
                        break;
                    } else if (object.attachState == FileState.ATTACH_REQUESTED) {
                        writeObject(object);
                        taskHandled = true;
                    }
                }

                while (true) {
                    ImfObject object = detachQueue.poll();
                    if (object == null) {
                        break;
                    } else if (object.attachState == FileState.DETACH_REQUESTED) {
                        removeObject(object);
                        taskHandled = true;
                    }
                }

                while (true) {
                    Primitive update = updateQueue.poll();
                    if (update == null) {
                        break;
                    } else if (update.filePos != -1) {
                        updatePrimitive(update);
                        taskHandled = true;
                    }
                }
            } while (taskHandled);

            fileAccess.flush();
        } catch (Exception e) {
            logException("Exception during file task handling.", e);
        } finally {
            fileAccess.unlock();
        }
    }

    /**
     * Writes an empty slot record at filePos: the marker, '[', a size int primitive, a next-offset
     * int primitive and ']'. Both primitives are attached at their written positions, so
     * updatePrimitive can later rewrite the size or link in place. The record is flushed at once
     * and returned without being added to emptySlots; callers place it in the list.
     */
    public synchronized EmptySlot createEmptySlot(int filePos, int size, int next) throws IOException {
        //Position file pointer
        fileAccess.seek(filePos);

        IntPrimitive sizePrimitive = new IntPrimitive(this, size);
        IntPrimitive nextPrimitive = new IntPrimitive(this, next);

        fileAccess.write(EMPTY_MARKER);
        fileAccess.putChar('[');

        attachPrimitive(sizePrimitive);
        attachPrimitive(nextPrimitive);

        fileAccess.putChar(']');

        fileAccess.flush();

        return new EmptySlot(filePos, sizePrimitive, nextPrimitive);
    }

    /**
     * Turns a detached object's bytes into an empty slot, merging it with neighbouring slots.
     * object.index is used as the object's byte count, which is how parseObject sets it. A region
     * under 20 bytes cannot hold a slot record and is given up. The new slot is inserted into
     * emptySlots and linked from its predecessor or from the head reference, and the object then
     * leaves the cache and completes its detach.
     */
    public synchronized void removeObject(ImfObject object) throws IOException {
        long filePos = object.fileOffset;
        if (filePos == -1) {
            logInfo("Detach request for an object without existing file pointer.");
            return;
        }

        if (object.attachState != FileState.DETACH_REQUESTED) {
            logInfo("Detaching object without detach request.");
            return;
        }

        int size = object.index;

        if (size < EMPTY_MARKER.length + 18) {
            //Not enough space to create minimum empty slot entry. Lost forever.
            AppLog.reportNonFatal("Deleted object byte size too small to set as empty slot. File space permanently lost.");
            objectCache.remove(object.fileOffset, object);
            object.completeDetach();
            return;
        }

        int start = (int) filePos;

        //enumerate emptySlots to discover adjacent entries
        int index = 0;
        for (EmptySlot slot : emptySlots) {
            if (slot.position > start) {
                //Leaves index as index of slot succeeding this object
                break;
            }
            index++;
        }

        if (index > 0) {
            //Check previous slot for adjacency
            EmptySlot emptySlot = emptySlots.get(index - 1);
            int emptyEnd = emptySlot.position + emptySlot.size.value;
            int emptyGap = start - emptyEnd;
            // A gap under 5 bytes between the previous slot's end and the object is absorbed into
            // the merged slot. For example, a slot at 100 of size 40 ends at 140; an object at 142
            // of size 30 leaves a gap of 2, so the merged slot starts at 100 with size 30 + 40 + 2
            // = 72.
            if (emptyGap < 5) {
                //adjacent, update size
                size = size + emptySlot.size.value + emptyGap;
                start = emptySlot.position;
                // The previous slot is removed and index moves back to its place, so the merged
                // slot takes that place in the list.
                emptySlots.remove(--index);
                //Old slot entry
                Primitive emptySlotSize = emptySlot.size;
                emptySlotSize.onDetach();
                emptySlotSize.filePos = -1;
                emptySlotSize.modified = true;
                emptySlotSize.length = -1;

                //Old slot entry
                Primitive emptySlotNext = emptySlot.next;
                emptySlotNext.onDetach();
                emptySlotNext.filePos = -1;
                emptySlotNext.modified = true;
                emptySlotNext.length = -1;
            }
        }

        if (index < emptySlots.size()) {
            //Check following slot for adjacency
            EmptySlot emptySlot = emptySlots.get(index);
            int emptyGap = emptySlot.position - (start + size);
            // The same rule applies toward the next slot. Continuing the example, the merged
            // region ends at 172, so a slot at 175 is 3 bytes away and its size plus 3 is added.
            if (emptyGap < 5) {
                //adjacent, update size
                size = size + emptySlot.size.value + emptyGap;
                emptySlots.remove(index);
                //old slot entry
                Primitive emptySlotSize = emptySlot.size;
                emptySlotSize.onDetach();
                emptySlotSize.filePos = -1;
                emptySlotSize.modified = true;
                emptySlotSize.length = -1;

                //old slot entry
                Primitive emptySlotNext = emptySlot.next;
                emptySlotNext.onDetach();
                emptySlotNext.filePos = -1;
                emptySlotNext.modified = true;
                emptySlotNext.length = -1;
            }
        }

        //Update previous next reference or primary reference so empty slot is 'linked-list' compatible
        if (index > 0) {
            EmptySlot previous = emptySlots.get(index - 1);
            previous.next.setValue(start);
        } else {
            emptySlotRef.setValue(start);
        }

        // The new slot links to the first remaining slot after it, or to -1 when it is last.
        int newOffset;
        if (index < emptySlots.size()) {
            EmptySlot next = emptySlots.get(index);
            newOffset = next.position;
        } else {
            newOffset = -1;
        }

        int slotPosition = -1;
        if (newOffset != -1 && newOffset <= start) {
            logError("Logic error when creating empty slot.");
        } else {
            slotPosition = start;
        }

        //Create empty slot
        emptySlots.add(index, createEmptySlot(slotPosition, size, newOffset));

        objectCache.remove(object.fileOffset, object);
        object.completeDetach();
        fileAccess.flush();
    }

    /**
     * Works like logError but reports the exception as the cause; only the message goes into
     * errorLog.
     */
    public void logException(String message, Exception exception) {
        if (quietMode) {
            return;
        }

        if (errorLog.isEmpty()) {
            CoreActivity.showMessage("An error has occurred, please see file logs via the home screen for more info");
        }

        errorLog.add(message);
        AppLog.reportNonFatalWithCause("ImfFile:" + message, exception);
    }

    /**
     * Drops the last four characters of the file name, so a name such as notes.imf gives notes.
     */
    public String getName() {
        String fullName = fileAccess.file.getName();
        return fullName.substring(0, fullName.length() - 4);
    }

    /**
     * Resolves, through the provider, every mapped URI whose element still has a positive
     * reference count. Without a provider it throws instead of returning an empty list.
     */
    public List<Resource> getResources() {
        ResourceProvider provider = resourceProvider;
        if (provider == null) {
            throw new IllegalStateException("Resource provider unavailable. Cannot return resources.");
        }

        List<Resource> results = new ArrayList<>();

        for (Map.Entry<String, ResourceElement> entry : resourceMap.entrySet()) {
            if (entry.getValue().refCount.value > 0) {
                results.add(provider.getResource(Resource.class, entry.getKey()));
            }
        }

        return results;
    }

    /**
     * Walks the empty slot chain from the head reference, reading each record and appending it to
     * emptySlots. When a record cannot be read, the previous link, or the head, is set to -1 so
     * the chain ends at the last good slot. A slot at a position already seen stops the walk,
     * since EmptySlot.equals compares positions; the slots read before it are kept.
     */
    public void loadEmptySlots() throws IOException {
        IntPrimitive emptySlotRef = this.emptySlotRef;

        if (emptySlotRef == null) {
            throw new IllegalArgumentException("Failed to load document: missing empty slot reference.");
        }

        int offset = emptySlotRef.value;

        // The map is only needed when the chain is non-empty; when offset is -1 the loop does not
        // run.
        HashMap<Integer, EmptySlot> cache = offset != -1 ? new HashMap<>() : null;

        EmptySlot prevSlot = null;

        while (offset != -1) {
            fileAccess.seek(offset);

            EmptySlot emptySlot = readEmptySlot();

            if (emptySlot == null) {
                //Handled through subsequent error messages.
                if (prevSlot != null) {
                    prevSlot.next.setValue(-1);
                } else {
                    this.emptySlotRef.setValue(-1);
                }
                return;
            }

            // containsValue scans every slot seen so far, so each cycle check is linear in the
            // chain length.
            if (cache.containsValue(emptySlot)) {
                logInfo("Circular EmptySlot referencing.");
                return;
            }

            cache.put(emptySlot.position, emptySlot);

            emptySlots.add(emptySlot);
            offset = emptySlot.next.value;

            prevSlot = emptySlot;
        }
    }

    /**
     * Reads a slot record at the current position. The position is taken before the marker, so it
     * equals the offset the chain points at. Returns null when the marker is absent.
     */
    private synchronized EmptySlot readEmptySlot() throws IOException {
        int position = (int) fileAccess.position;

        if (!fileAccess.readMatches(EMPTY_MARKER)) {
            logInfo("Failed to read empty slot: position not marked as such.");
            return null;
        }

        //skip '['
        fileAccess.seek(fileAccess.position + 1);

        IntPrimitive sizePrimitive = (IntPrimitive) readPrimitive(false);
        IntPrimitive nextPrimitive = (IntPrimitive) readPrimitive(false);

        return new EmptySlot(position, sizePrimitive, nextPrimitive);
    }


    /**
     * Checks the header magic, skips the rest of the first line, and reads the one primitive
     * expected after it. The class check is exact, so subclasses of ReferencePrimitive are
     * rejected as well. The meta object is obtained by following that reference; each failure
     * throws IllegalArgumentException, which the constructor lets propagate after unlocking.
     */
    public MetaObject readMeta() throws IOException {
        BufferedFileAccess byteBuffer = fileAccess;

        byteBuffer.prefetch(100);

        if (!byteBuffer.readMatches(HEADER_MAGIC)) {
            throw new IllegalArgumentException("Invalid file: header not found.");
        }

        byteBuffer.readUntil('\n');

        Primitive primitive = readPrimitive(false);

        if (primitive == null) {
            throw new IllegalArgumentException("Invalid file: No root reference found.");
        }

        if (primitive.getClass() != ReferencePrimitive.class) {
            throw new IllegalArgumentException("Invalid file: First file element must be a reference primitive. No such element found.");
        }

        ReferencePrimitive rootRef = (ReferencePrimitive) primitive;
        MetaObject root = (MetaObject) rootRef.getTarget();

        if (root == null) {
            throw new IllegalArgumentException("Invalid file: Failed to to parse meta object.");
        }

        return root;
    }

    /**
     * Parses the object at the current position: the type name up to '{', then primitives until
     * '}'. Each loop test reads one byte and steps back when it is not '}', so readPrimitive
     * starts at the type code. The first field must be an IntPrimitive equal to uid, which rejects
     * offsets that hold a different object; the type name then selects the class. Returns null for
     * unreadable fields, a missing or wrong id, an unknown name, a constructor exception or
     * missing fields.
     */
    public synchronized ImfObject parseObject(int uid, boolean quiet) throws IOException {
        int start = (int) fileAccess.position;
        fileAccess.prefetch(64);

        byte[] nameBuffer = fileAccess.readUntil('{');

        String name = new String(nameBuffer);

        fieldBuffer.clear();

        //Read fields
        while (fileAccess.readByte() != '}') {
            BufferedFileAccess byteBuffer = fileAccess;
            byteBuffer.seek(byteBuffer.position + -1);

            Primitive primitive = readPrimitive(quiet);

            if (primitive == null) {
                if (!quiet) {
                    logError("Failed to parse primitive field.");
                }
                return null;
            }

            fieldBuffer.add(primitive);
        }

        Primitive[] fieldArray = new Primitive[fieldBuffer.size()];

        for (int i = 0; i < fieldBuffer.size(); i++) {
            fieldArray[i] = fieldBuffer.get(i);
        }

        // Byte count from the start of the name through '}'; it is stored in index below and later
        // used by removeObject as the region size.
        int objectByteCount = (int) (fileAccess.position - start);

        if (fieldArray.length < 1) {
            if (!quiet) {
                logError("Not enough fields for a valid object.");
            }
            return null;
        }

        if (!(fieldArray[0] instanceof IntPrimitive)) {
            //Object reference not found
            if (!quiet) {
                logError("Object id not found.");
            }
            return null;
        }

        IntPrimitive uidPrimitive = (IntPrimitive) fieldArray[0];

        if (uidPrimitive.value != uid) {
            if (!quiet) {
                logError("Object at position does not match id.");
            }
            return null;
        }


        ImfObject object;

        long offset = start;

        try {
            // Every name that writeObject stores through getTypeName must have a case here,
            // otherwise the object cannot be read back.
            switch (name) {
                case "Page": {
                    object = new Page(this, offset, fieldArray);
                    break;
                }
                case "PageLink": {
                    object = new PageLink(this, start, fieldArray);
                    break;
                }
                case "WebLink": {
                    object = new WebLink(this, offset, fieldArray);
                    break;
                }
                case "Draw": {
                    object = new DrawAnnotation(this, offset, fieldArray);
                    break;
                }
                case "Draw2": {
                    object = new PathAnnotation(this, offset, fieldArray);
                    break;
                }
                case "Highlight": {
                    object = new HighlightAnnotation(this, offset, fieldArray);
                    break;
                }
                case "Text2": {
                    object = new TextObject2(this, offset, fieldArray);
                    break;
                }
                case "Text3": {
                    object = new ImfTextObject(this, offset, fieldArray);
                    break;
                }
                case "TextData": {
                    object = new SpannedTextData(this, offset, fieldArray);
                    break;
                }
                case "Line": {
                    object = new LineShape(this, offset, fieldArray);
                    break;
                }
                case "Rect": {
                    object = new RectShape(this, offset, fieldArray);
                    break;
                }
                case "Oval": {
                    object = new OvalShape(this, offset, fieldArray);
                    break;
                }
                case "Polygon": {
                    object = new PolygonShape(this, offset, fieldArray);
                    break;
                }
                case "Image": {
                    object = new ImageElement(this, offset, fieldArray);
                    break;
                }
                case "Image2": {
                    object = new ScaledImageElement(this, offset, fieldArray);
                    break;
                }
                case "Data": {
                    object = new DataNode(this, offset, fieldArray);
                    break;
                }

                case "PageLinkExt": {
                    object = new PageLinkExt(this, offset, fieldArray);
                    break;
                }
                case "WebLinkExt": {
                    object = new WebLinkExt(this, offset, fieldArray);
                    break;
                }
                case "Lock": {
                    object = new LockNode(this, offset, fieldArray);
                    break;
                }
                case "Group": {
                    object = new GroupNode(this, offset, fieldArray);
                    break;
                }
                case "LinkedArray": {
                    object = new LinkedArrayNode(this, offset, fieldArray);
                    break;
                }
                case "ColorBackground": {
                    object = new ColorBackground(this, offset, fieldArray);
                    break;
                }
                case "PdfBackground": {
                    object = new PdfBackground(this, offset, fieldArray);
                    break;
                }
                case "ImageBackground": {
                    object = new ImageBackground(this, offset, fieldArray);
                    break;
                }
                case "LinedBackground": {
                    object = new LinedBackground(this, offset, fieldArray);
                    break;
                }
                case "GridBackground": {
                    object = new GridBackground(this, offset, fieldArray);
                    break;
                }
                case "Resource": {
                    object = new ResourceElement(this, offset, fieldArray);
                    break;
                }
                case "Document": {
                    object = new DocumentNode(this, start, fieldArray);
                    break;
                }
                case "Meta": {
                    object = new MetaObject(this, offset, fieldArray);
                    break;
                }
                default: {
                    if (!quiet) {
                        logError("Unrecognised object name: " + name);
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            AppLog.logErrorWithCause("Failed to create object from file data", e);
            return null;
        }

        if (!object.isComplete()) {
            logError("Failed to construct object: missing fields.");
            return null;
        }

        // Only objects the constructor left ATTACHED receive the byte count.
        if (object.attachState != FileState.ATTACHED) {
            object.logError("Attempted byte count assignment of unread object.");
        } else {
            object.index = objectByteCount;
        }

        return object;
    }

    /**
     * Reads one primitive at the current position and normally leaves the position just after its
     * ';'. With a ':' tag, the length comes from SIZES_BY_TYPE, or is 0 for unsized types. With
     * '[', it is the stored int, which must be followed by ']' ':' and fit in the rest of the
     * file; otherwise it returns at once. Constructors read their content straight from the access
     * buffer at bufferOffset. An unknown type code, or IllegalArgumentException from a
     * constructor, yields null, but the content is still skipped.
     */
    public synchronized Primitive readPrimitive(boolean quiet) throws IOException {
        int length;

        //Buffer the primitive header
        fileAccess.prefetch(8);

        int byteOffset = (int) fileAccess.position;

        char type = (char) fileAccess.readByte();
        char tag = (char) fileAccess.readByte();

        //Determine length
        if (tag == ':') {
            Integer predefinedLength = Primitive.SIZES_BY_TYPE.get(type);
            if (predefinedLength != null) {
                length = predefinedLength;
            } else {
                length = 0;
            }
        } else if (tag == '[') {
            length = fileAccess.readInt();
            if (fileAccess.readByte() == ']' && fileAccess.readByte() == ':') {
                //Size terminated as expected
            } else {
                //corrupted data
                logError("Failed to read primitive, corrupted data.");
                return null;
            }
            // For example, a declared length of 1000 with only 200 bytes left after the ':' is
            // rejected, as is any negative length.
            if (length < 0 || length > fileAccess.randomAccessFile.length() - fileAccess.position) {
                //declared size exceeds the remaining file data
                logError("Failed to read primitive, corrupted data.");
                return null;
            }
        } else {
            length = 0;
        }

        // Buffers the content plus the closing ';' before the constructors read from the buffer.
        fileAccess.prefetch(1 + length);

        Primitive primitive;

        //Create primitive

        try {
            switch (type) {
                case 'b': {
                    primitive = new BytesPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 'i': {
                    primitive = new IntPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 'f': {
                    primitive = new FloatPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 'r': {
                    primitive = new RectPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 'c': {
                    primitive = new CharPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 's': {
                    primitive = new StringPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case 'l': {
                    primitive = new LongPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case '&': {
                    primitive = new ReferencePrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case '+': {
                    primitive = new RectTransformPrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                case '*': {
                    primitive = new ChildReferencePrimitive(this, byteOffset, fileAccess.getBuffer(), fileAccess.bufferOffset, length);
                    break;
                }
                default: {
                    primitive = null;
                    if (!quiet) {
                        logError("Failed to parse primitive: Unrecognised tag: '" + type + "'.");
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            primitive = null;
            logException("Failed to create primitive from file data.", e);
        }

        fileAccess.seek(fileAccess.position + length);
        //skip ';'
        fileAccess.seek(fileAccess.position + 1);

        return primitive;
    }

    /**
     * Checks each child of the meta resource list and builds the URI map. Entries are removed from
     * the list if they are null, are not resource elements, have a reference count of 1 or less,
     * or repeat an element already seen. When two distinct elements share a URI, the first keeps
     * the map entry and the second only produces a warning.
     */
    public void loadResourceList() {
        ElementContainer resources = resourceList;

        if (resources == null) {
            throw new IllegalArgumentException("Failed to load document: missing resource list reference.");
        }

        HashSet<ResourceElement> hashSet = new HashSet<>();

        int count = resources.size();

        for (int i = 0; i < count; i++) {
            //Validate resources
            ImfObject resource = resources.getChild(i);
            boolean removeFromResList = false;

            if (resource == null) {
                removeFromResList = true;
                AppLog.logError("Null object found in res list.");
            } else if (!ResourceElement.class.isAssignableFrom(resource.getClass())) {
                removeFromResList = true;
                AppLog.reportNonFatal("Non-null, non-resource object: " + resource.getClass() + " found in resource list. Removing.");
            } else if (((ResourceElement) resource).refCount.value <= 1) {
                removeFromResList = true;
                AppLog.logInfo("Resource deregistered on file init.");
            } else {
                if (!hashSet.add((ResourceElement) resource)) {
                    removeFromResList = true;
                    AppLog.reportNonFatal("Same ImfResource object found multiple times in res list.");
                }
            }

            if (removeFromResList) {
                resources.removeChildAt(i);
                count--;
                // i and count step back so that index i is examined again after the removal
                // instead of being skipped.
                i--;
                continue;
            }

            ResourceElement res = (ResourceElement) resource;

            String uri = res.resourceElement.s;
            HashMap<String, ResourceElement> resMap = resourceMap;

            if (resMap.containsKey(uri)) {
                AppLog.logWarning("Duplicate resource: " + uri);
            } else {
                resMap.put(uri, res);
            }
        }
    }

    /**
     * Rewrites a primitive's content in place at its filePos. The stored type code must match, and
     * the stored content length, read as in readPrimitive, must equal the new serialised length,
     * because a longer value would overwrite the next element. After the header is read, the
     * position sits at the content, so the new bytes and ';' replace the old ones exactly.
     */
    public synchronized void updatePrimitive(Primitive primitive) throws IOException {
        long offset = primitive.filePos;

        if (offset == -1) {
            logError("Cannot update value of primitive not yet written to file.");
            return;
        }

        if (offset < 0) {
            logError("Invalid primitive filePos.");
            return;
        }

        fileAccess.seek(offset);

        char type = (char) fileAccess.readByte();

        if (type != primitive.getTypeCode()) {
            logError("Failed to update primitive, existing tag '" + type + "' at position does not match primitive tag '" + primitive.getTypeCode() + "'.");
            return;
        }

        int length;
        char tag = (char) fileAccess.readByte();

        if (tag == ':') {
            Integer predefinedLength = Primitive.SIZES_BY_TYPE.get(type);
            if (predefinedLength != null) {
                length = predefinedLength;
            } else {
                length = 0;
            }
        } else if (tag == '[') {
            length = fileAccess.readInt();
            if (fileAccess.readByte() == ']' && fileAccess.readByte() == ':') {
                //Size terminated as expected
            } else {
                //corrupted data
                logError("Failed to update primitive, corrupted data.");
                return;
            }
        } else {
            length = 0;
        }

        byte[] p = primitive.serialise();

        if (length != p.length) {
            logError("Failed to update primitive, existing length does not match new data length.");
            return;
        }

        fileAccess.write(p);
        fileAccess.putChar(';');
    }




    /**
     * In-memory view of one empty slot record: its file offset plus the attached size and
     * next-offset primitives, which are updated when the slot is relinked. Equality compares
     * positions only, which is how loadEmptySlots detects a chain that returns to a slot already
     * read.
     */
    public static final class EmptySlot {

        public final int position;
        public final IntPrimitive size;
        public final IntPrimitive next;

        public EmptySlot(int position, IntPrimitive size, IntPrimitive next) {
            this.position = position;
            this.size = size;
            this.next = next;
        }


        @Override
        public boolean equals(Object o) {
            if (o instanceof EmptySlot) {
                return ((EmptySlot) o).position == position;
            }
            return false;
        }
    }
}
