/*
 * Base for typed values stored in an ImfFile2. Each has a one-character type code, turns itself
 * into bytes with toBytes, and tracks its file position and length. A primitive built in memory
 * starts with filePos -1 and modified true. One read from the file takes its position and length
 * and starts unmodified.
 */
package imf.primitive;

import androidx.annotation.NonNull;

import app.core.AppLog;
import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.util.HashMap;

public abstract class Primitive {
    public static final char
            TYPE_REF = '&',
            TYPE_CHILD_REF = '*',
            TYPE_INT = 'i',
            TYPE_LONG = 'l',
            TYPE_FLOAT = 'f',
            TYPE_CHAR = 'c',
            TYPE_RECT = 'r',
            TYPE_DOC_RECT = '+',
            TYPE_BYTES = 'b',
            TYPE_STRING = 's';

    /**
     * Fixed byte sizes per type. Bytes and string have no entry because their length varies. A
     * rect is four floats (16 bytes); a doc rect is seven floats (28 bytes).
     */
    public static final HashMap<Character, Integer> SIZES_BY_TYPE = new HashMap<>();
    static {
        SIZES_BY_TYPE.put(TYPE_REF, 8);
        SIZES_BY_TYPE.put(TYPE_CHILD_REF, 8);
        SIZES_BY_TYPE.put(TYPE_INT, 4);
        SIZES_BY_TYPE.put(TYPE_LONG, 8);
        SIZES_BY_TYPE.put(TYPE_FLOAT, 4);
        SIZES_BY_TYPE.put(TYPE_CHAR, 1);
        SIZES_BY_TYPE.put(TYPE_RECT, 2*2*4);
        SIZES_BY_TYPE.put(TYPE_DOC_RECT, 7*4);
    }

    public final ImfFile2 file;

    /**
     * -1 until the primitive is placed in the file.
     */
    public long filePos;
    /**
     * -1 until the first serialisation; after that, serialise expects each later serialisation to
     * keep this size.
     */
    public int length;
    public boolean modified = false;

    public Primitive(@NonNull ImfFile2 file) {
        this.file = file;
        filePos = -1;
        modified = true;
        length = -1;
    }

    public Primitive(@NonNull ImfFile2 file, long filePos,
                     int length) {
        this.file = file;
        this.filePos = filePos;
        this.length = length;
    }

    public abstract char getTypeCode();

    public abstract Primitive copy(CopyContext context);

    public void markDirty() {
        // A primitive with no position, or one already modified, is not queued again, so each run
        // of changes queues one update until serialise clears modified.
        if (filePos != -1 && !modified) {
            modified = true;
            file.queueUpdate(this);
        }
    }

    public void onFilePosSet() {}

    public void onDetach() {}

    public final void setFilePos(long filePos) {
        // Overwriting an existing position is logged but still happens. Passing -1 is logged and
        // ignored.
        if (this.filePos != -1) {
            AppLog.logError("Setting an existing primitive file pointer");
        }
        if (filePos == -1) {
            AppLog.logError("Setting invalid filePos to primitive.");
        } else {
            this.filePos = filePos;
            onFilePosSet();
        }
    }

    public synchronized final byte[] serialise() {
        if (!modified)
            AppLog.logError("Saving a primitive marked as unmodified.");
        modified = false;
        // length takes the new byte count even after a mismatch has been logged.
        byte[] bytes = toBytes();
        if (length >= 0 && length != bytes.length) {
            AppLog.logError("Serialised length does not match existing length.");
        }
        length = bytes.length;
        return bytes;
    }

    public abstract byte[] toBytes();

}
