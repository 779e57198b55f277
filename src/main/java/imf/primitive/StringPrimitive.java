/*
 * Stores a String as its bytes in the platform default charset, with no length prefix; the stored
 * size bounds it when read back.
 */
package imf.primitive;

import imf.file.CopyContext;
import imf.file.ImfFile2;

public final class StringPrimitive extends Primitive {
	
	public final String s;

    public StringPrimitive(ImfFile2 file, String string) {
        super(file);
        this.s = string;
    }

    @Override
    public char getTypeCode() {
        return TYPE_STRING;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new StringPrimitive(context.file, s);
    }

    @Override
    public byte[] toBytes() {
        // The byte count can differ from s.length() for non-ASCII text.
        return s.getBytes();
    }

    public StringPrimitive(ImfFile2 file, long filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        byte[] bytes = new byte[size];
        System.arraycopy(data, offset, bytes, 0, size);
		this.s = new String(bytes);
    }
}
