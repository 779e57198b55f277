/*
 * Text span that applies a font resource plus bold and italic flags to both draw and measure
 * paints, so layout and rendering use the same metrics. It serializes as two chars for the flags,
 * an int byte count and the font name's bytes. The reading constructor resolves that name back to
 * a resource through the text data's span handles, and styles the typeface lacks are synthesized
 * on the paint.
 */
package app.editor.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import app.document.ResourceElement;
import app.resource.FontSource;
import app.resource.Resource;
import app.text.edit.SpannedTextData;
import imf.primitive.ReferencePrimitive;

import java.nio.ByteBuffer;
import java.util.HashSet;

public final class FontSpan extends MetricAffectingSpan implements SerializableSpan {
    public final boolean bold;
    public final boolean italic;
    public final FontSource fontRef;
    public final Typeface typeface;

    @Override
    public final void updateDrawState(TextPaint paint) {
        this.applyStyle(paint);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        this.applyStyle(paint);
    }

    public final void applyStyle(Paint paint) {
        Typeface tf = paint.getTypeface();
        int existingStyle = tf == null ? 0 : tf.getStyle();
        // Addition binds before OR, so the span's own bits merge with the paint's current style; a
        // bold span over an italic typeface gives 1 | 2 = 3, bold italic.
        int desiredStyle = (this.bold ? 1 : 0) + (this.italic ? 2 : 0) | existingStyle;

        Typeface resolved = this.typeface;
        // When the cached typeface already has exactly this style, it is set unchanged.
        if (resolved.getStyle() != desiredStyle) {
            Typeface created = Typeface.create(resolved, desiredStyle);
            if (created != null) {
                resolved = created;
            }
            // Fake the styles the typeface cannot provide itself
            int missing = desiredStyle & ~resolved.getStyle();
            // If the created typeface still lacks bold, bit 1 of missing is set and fake bold is
            // used; a missing italic bit instead gives a -0.25 horizontal skew.
            if ((missing & 1) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((missing & 2) != 0) {
                paint.setTextSkewX(-0.25F);
            }
        }
        paint.setTypeface(resolved);
    }

    public FontSpan(FontSource font, boolean bold, boolean italic) {
        this.bold = bold;
        this.italic = italic;
        this.fontRef = font;
        // The typeface is resolved once here and reused by every applyStyle call.
        this.typeface = font.getTypeface(bold, italic);
    }

    public FontSpan(SpannedTextData textData, ByteBuffer buffer) {
        // Reads fields in the order writeTo writes them: two 2-byte chars, a 4-byte length, then
        // the name bytes, so a 5-byte name takes 13 bytes; both sides use the platform default
        // charset.
        this.bold = buffer.getChar() == 1;
        this.italic = buffer.getChar() == 1;
        byte[] nameBytes = new byte[buffer.getInt()];
        buffer.get(nameBytes);
        String name = new String(nameBytes);
        Resource resource = null;
        ReferencePrimitive[] handles = textData.spanHandles;

        // Look up the font resource by its stored name
        for (int i = 0, length = handles.length; i < length; ++i) {
            ResourceElement element = (ResourceElement) handles[i].getTarget();
            if (name.equals(element.resourceElement.s)) {
                resource = element.getResource();
                break;
            }
        }

        // If no handle matches, fontRef stays null and the getTypeface call below throws
        // NullPointerException.
        this.fontRef = (FontSource) resource;
        this.typeface = this.fontRef.getTypeface(this.bold, this.italic);
    }

    @Override
    public final char tag() {
        return 'f';
    }

    @Override
    public final void writeTo(ByteBuffer buffer) {
        buffer.putChar((char) (this.bold ? 1 : 0));
        buffer.putChar((char) (this.italic ? 1 : 0));
        Resource resource = this.fontRef;
        byte[] nameBytes = resource.getName2().getBytes();
        buffer.putInt(nameBytes.length);
        buffer.put(nameBytes);
    }

    @Override
    public final void collectFonts(HashSet fonts) {
        fonts.add(this.fontRef);
    }

    @Override
    public final SerializableSpan copy() {
        boolean bold = this.bold;
        boolean italic = this.italic;
        // Goes through the constructor, so the copy resolves its own typeface from the same font
        // source.
        return new FontSpan(this.fontRef, bold, italic);
    }

    @Override
    public final boolean equalsSpan(SerializableSpan other) {
        if (!(other instanceof FontSpan)) {
            return false;
        } else {
            FontSpan span = (FontSpan) other;
            FontSource font = span.fontRef;
            return this.fontRef.equals(font) && this.bold == span.bold && this.italic == span.italic;
        }
    }
}
