/*
 * Stateless span that turns on underlining; it writes no payload, and any two underline spans
 * compare equal.
 */
package app.editor.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class UnderlineSpan extends CharacterStyle implements SerializableSpan {
    @Override
    public final char tag() {
        return 'u';
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(true);
    }

    public UnderlineSpan() {
    }

    @Override
    public final SerializableSpan copy() {
        return new UnderlineSpan();
    }

    @Override
    public final boolean equalsSpan(SerializableSpan other) {
        return other instanceof UnderlineSpan;
    }
}
