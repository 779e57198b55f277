/*
 * Stores one character as a single byte.
 */
package imf.primitive;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.nio.ByteBuffer;

public final class CharPrimitive extends Primitive {
    public char character;

    public CharPrimitive(ImfFile2 file, char value) {
        super(file);
        this.character = value;
    }

    @Override
    public char getTypeCode() {
        return TYPE_CHAR;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new CharPrimitive(context.file, character);
    }

    @Override
    public byte[] toBytes() {
        // Only the low 8 bits of the char are written, so values from 0 to 127 round-trip exactly.
        ByteBuffer data = ByteBuffer.allocate(1);
        data.put((byte) character);
        return data.array();
    }

    public CharPrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        // Reads exactly one byte at offset; size is only recorded as the length.
        this.character = (char) data[offset];
    }

}
