/*
 * Text span that paints characters in one color and stores that color as a four-byte int; copying
 * and comparison depend only on the color value.
 */
package app.editor.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import java.nio.ByteBuffer;

public final class ColorSpan extends CharacterStyle implements SerializableSpan {
    public final int color;

    @Override
    public final char tag() {
        return 'c';
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(this.color);
    }

    public ColorSpan(int color) {
        this.color = color;
    }

    @Override
    public final void writeTo(ByteBuffer buffer) {
        buffer.putInt(this.color);
    }

    @Override
    public final SerializableSpan copy() {
        return new ColorSpan(this.color);
    }

    @Override
    public final boolean equalsSpan(SerializableSpan other) {
        if (!(other instanceof ColorSpan)) {
            return false;
        } else {
            ColorSpan span = (ColorSpan) other;
            return span.color == this.color;
        }
    }

    @Override
    public final String toString() {
        // Prints the default object string followed by the color in decimal; opaque black,
        // 0xFF000000, ends in (-16777216).
        StringBuilder builder = new StringBuilder().append(super.toString()).append("(");
        return builder.append(color).append(")").toString();
    }
}
