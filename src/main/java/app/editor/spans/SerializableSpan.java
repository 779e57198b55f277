/*
 * Contract for storable spans: a kind tag, an optional payload, optional font reporting, copying
 * and value equality.
 */
package app.editor.spans;

import java.nio.ByteBuffer;
import java.util.HashSet;

public interface SerializableSpan {
    char tag();

    default void writeTo(ByteBuffer buffer) {
    }

    default void collectFonts(HashSet fonts) {
    }

    SerializableSpan copy();

    boolean equalsSpan(SerializableSpan other);
}
