package app.text.edit;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import app.core.AppLog;
import app.document.ImfObject;
import app.editor.spans.ColorSpan;
import app.editor.spans.FontSpan;
import app.editor.spans.SerializableSpan;
import app.editor.spans.SizeSpan;
import app.editor.spans.UnderlineSpan;
import app.resource.Resource;
import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.BytesPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.HashSet;

/**
 * Stores the text bytes, the serialized spans and a reference field for each font used by the spans.
 */
public final class SpannedTextData extends ImfObject {
    // Shared buffer the spans are serialized into.
    public static final ByteBuffer spanBuffer = ByteBuffer.allocate(3000);

    // Fields prepared before the super constructor call.
    public static BytesPrimitive pendingTextBlob, pendingSpanBlob;
    /**
     * Java requires super(...) to come first, so prepareSpans fills these before it runs. The
     * constructor then moves them into the final fields.
     */
    public static ReferencePrimitive[] pendingHandles;

    public final BytesPrimitive textBlob, spanTagBlob;
    public final ReferencePrimitive[] spanHandles;

    public SpannedTextData(ImfFile2 file, SpannableStringBuilder builder) {
        // prepareSpans also returns the field count: one per font, plus the text and span blobs.
        super(file, prepareSpans(file, builder));

        // Add the prepared fields: text, spans, then the font references.
        addField(textBlob = pendingTextBlob);
        addField(spanTagBlob = pendingSpanBlob);

        for (var handle : spanHandles = pendingHandles) {
            addField(handle);
        }
        // Cleared so that the statics keep no reference to this object's data.
        pendingTextBlob = null;
        pendingSpanBlob = null;
        pendingHandles = null;
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        // Passes -1 as the handle together with copies of all fields. These are read back in the
        // same order by the loading constructor.
        return new SpannedTextData(context.file, -1L, copyFields(context));
    }

    private static int prepareSpans(ImfFile2 file,
                                    SpannableStringBuilder spannedText) {
        // Locks the class because the span buffer and the pending fields are shared statics.
        synchronized (SpannedTextData.class) {
            // Text is encoded with the platform default charset. toSpannableString decodes it with
            // the same default.
            pendingTextBlob = new BytesPrimitive(file, spannedText.toString().getBytes());

            HashSet<Resource> usedFonts = new HashSet<>();
            int textLength = spannedText.length();
            var spans = spannedText.getSpans(0, textLength, SerializableSpan.class);

            // Records are first written into the shared buffer. Writing past its limit throws
            // BufferOverflowException, and the records are then rewritten into a larger buffer.
            // The clear resets the position so that no earlier bytes are reused.
            var allocator = spanBuffer;
            ((Buffer) allocator).clear();

            // Each record is a 2-byte char tag, a 2-byte start, a 2-byte end, then span-specific
            // data. For example, an underline over 3..7 takes 6 bytes and has no data.
            for (boolean written = false; !written; ) {
                try {
                    for (var span : spans) {
                        allocator.putChar(span.tag());

                        // Write the span range.
                        int start = spannedText.getSpanStart(span);
                        int end = spannedText.getSpanEnd(span);

                        if (start == -1 || end == -1) {
                            AppLog.logError("Span not found in text.");
                        } else {
                            // Offsets are char indices, stored as signed shorts, so they must stay
                            // within 0..32767.
                            allocator.putShort((short) start);
                            allocator.putShort((short) end);

                            span.writeTo(allocator); // Write the span data.
                            span.collectFonts(usedFonts);
                        }
                    }
                    written = true;
                } catch (BufferOverflowException e) {
                    allocator = ByteBuffer.allocate(allocator.capacity() * 2);
                    usedFonts.clear();
                }
            }

            // Create a byte buffer for the resulting data.
            byte[] result = allocator.array();
            // position is the number of bytes written, so only those bytes are copied out.
            int outputSize = allocator.position();
            byte[] resultBytes = new byte[outputSize];

            // Copy the allocated bytes into the new array.
            System.arraycopy(result, 0, resultBytes, 0, outputSize);
            pendingSpanBlob = new BytesPrimitive(file, resultBytes);

            // Add the used font handles.
            pendingHandles = new ReferencePrimitive[usedFonts.size()];

            int index = 0;
            // The set gives each font one reference, even when several spans use it. Iteration
            // order is unspecified.
            for (var font : usedFonts) {
                // Add a reference field for each font.
                pendingHandles[index++] = new ReferencePrimitive(file, file.getResource(font.getName2()));
            }
            // For example, two distinct fonts give 4 fields: text, spans, and two references.
            return pendingHandles.length + 2;
        }
    }

    /**
     * Rebuilds the text and its spans from the stored blobs. Returns null if parsing fails outside
     * a single span.
     */
    public SpannableStringBuilder toSpannableString() {
        SpannableStringBuilder text = new SpannableStringBuilder(new String(textBlob.bytes));

        byte[] data = spanTagBlob.bytes;
        ByteBuffer buffer = ByteBuffer.wrap(data);

        int start, end;

        try {
            // Keeps reading records while more than 4 bytes remain.
            while (buffer.position() + 4 < data.length) {
                // Spans get a single character tag representing them
                final char tag = buffer.getChar();
                // Offsets are read back as signed shorts, matching the writer.
                start = buffer.getShort();
                end = buffer.getShort();

                final CharacterStyle nextSpan;
                try {
                    // 'c' reads a 4-byte int. 's' and 'f' read their own data from the buffer. 'u'
                    // reads nothing.
                    nextSpan = switch (tag) {
                        case 'c' -> new ColorSpan(buffer.getInt()); // Get the color value.
                        case 's' -> new SizeSpan(buffer); // Get the data for the size span.
                        case 'f' -> new FontSpan(this, buffer); // Get the data for the font span.
                        case 'u' -> new UnderlineSpan();
                        default -> {
                            AppLog.logError("Unrecognised span tag: " + tag);
                            yield null;
                        }
                    };
                } catch (Exception e) {
                    // Handle exceptions that might occur due to data corruption or parsing errors
                    AppLog.logErrorWithCause("Error occurred when parsing span with tag: " + tag, e);
                    // Skips only this span and continues from the current buffer position.
                    continue;
                }

                if (nextSpan != null) {
                    // Inclusive on both ends, so text typed at either boundary extends the span.
                    text.setSpan(nextSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Handle any overarching exceptions during buffer parsing
            AppLog.logErrorWithCause("Error occurred when parsing spanned text data.", e);
            // Any failure while reading the records discards the whole result. Callers must handle
            // null.
            return null;
        }
        return text;
    }

    /**
     * Expects the fields in the written order: text, spans, then one reference per font.
     */
    public SpannedTextData(ImfFile2 file, long handle, Primitive[] fields) {
        super(file, handle, fields);

        textBlob = (BytesPrimitive) nextField();
        spanTagBlob = (BytesPrimitive) nextField();
        // Every field after uid, refCount, text and spans is treated as a font reference.
        spanHandles = new ReferencePrimitive[fields.length - 4];

        // Read a reference field for each font.
        for (int i = 0; i < spanHandles.length; i++) {
            spanHandles[i] = (ReferencePrimitive) nextField();
        }
    }

    @Override
    public String getTypeName() {
        return "TextData";
    }

}
