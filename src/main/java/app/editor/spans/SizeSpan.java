/*
 * Text span holding a size that is stored as a four-byte float and applied to both draw and
 * measure paints, so measured layout matches what is drawn.
 */
package app.editor.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.nio.ByteBuffer;

public final class SizeSpan extends MetricAffectingSpan implements SerializableSpan {
    public float size;

    @Override
    public final char tag() {
        return 's';
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // The paint size is three times the stored value, so a size of 12 draws at 36.
        paint.setTextSize(3.0F * this.size);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        paint.setTextSize(3.0F * this.size);
    }

    public SizeSpan(float size) {
        this.size = size;
    }

    public SizeSpan(ByteBuffer buffer) {
        this.size = buffer.getFloat();
    }

    @Override
    public final void writeTo(ByteBuffer buffer) {
        buffer.putFloat(this.size);
    }

    @Override
    public final SerializableSpan copy() {
        return new SizeSpan(this.size);
    }

    @Override
    public final boolean equalsSpan(SerializableSpan other) {
        if (!(other instanceof SizeSpan)) {
            return false;
        } else {
            SizeSpan span = (SizeSpan) other;
            // Exact float comparison, so 12.0 and 12.000001 count as different spans.
            return span.size == this.size;
        }
    }
}
