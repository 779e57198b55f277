package app.textedit;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import app.core.AppLog;
import app.editor.spans.ColorSpan;
import app.editor.spans.FontSpan;
import app.editor.spans.SerializableSpan;
import app.editor.spans.SizeSpan;
import app.editor.ui.Toggleable;
import app.resource.FontSource;
import app.util.callback.FloatCallback;
import app.util.callback.IntCallback;
import app.util.callback.ResultHandler;

/**
 * This class updates the direct writing editor's controls to show the formatting of the currently-selected text.
 * <br><br>Note that multiple spans of the same type can exist next to each other in the text, and they can have
 * different formats. Spans that start at the end of the selection are ignored.
 */
public final class SelectionSpanUpdater implements Runnable {

    /**
     * Owning controller; run() reads its edit text and pending spans and writes its control
     * listeners and toggles.
     */
    public final DirectWritingController owner;

    public SelectionSpanUpdater(DirectWritingController owner) {
        this.owner = owner;
    }

    /**
     * Runs after the selection settles and syncs the controls to the spans that cover it.
     */
    @Override public void run() {
        DirectWritingController owner = this.owner;
        TextView editText = owner.editText;
        if (editText == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // Queued spans belong only to a collapsed cursor at selectionAnchor; a moved cursor or a
        // range selection drops them.
        if (start != owner.selectionAnchor || end != owner.selectionAnchor) {
            owner.pendingSpans.clear();
        }

        SpannableStringBuilder text = owner.editText.getText();
        int length = text.length();
        // With no text there are no spans, so the controls keep their current state. The queue has
        // already been checked above.
        if (length == 0) {
            return;
        }

        boolean underline = false;

        // Each format uses -1 for no span seen, 0 or 1 for the value, and -2 for mixed within the
        // selection.
        int fontSpanBoldFormat = -1;
        int fontSpanItalicFormat = -1;

        float textSize = -1;
        int textColor = 0;
        int colorFormat = -1;
        FontSource currentFont = null;

        // getSpans also returns spans that only touch the range, so each case skips those that
        // start at the selection end.
        SerializableSpan[] spans = text.getSpans(start, end, SerializableSpan.class);

        for (SerializableSpan span : spans) {
            final char tag = span.tag();
            switch (tag) {
                case 'c': // Color: Provide the color if it's all the same.
                    if (text.getSpanStart(span) == end) {
                        continue;
                    }
                    // The first color span sets textColor. A later span with a different color
                    // marks the selection mixed (-2), and it stays mixed.
                    int color = ((ColorSpan) span).color;

                    // If a selection contains multiple colors, show no color.
                    if (colorFormat != -2 && (color == textColor || colorFormat != 0)) {
                        textColor = color;
                        colorFormat = 0;
                    } else {
                        colorFormat = -2;
                    }
                    break;
                case 'f': // Font family and style: Provide the family name and style if it's all the same.
                    if (text.getSpanStart(span) == end) {
                        continue;
                    }
                    FontSpan fontSpan = (FontSpan) span;

                    // Any span with a non-null font replaces the font taken from earlier spans.
                    FontSource spanFont = fontSpan.fontRef;
                    if (spanFont != null) {
                        currentFont = spanFont;
                    }

                    // If bold or italic is inconsistent in the selection, it is shown as not set.
                    if (fontSpanBoldFormat == -2) {
                        // Bit format already inconsistent.
                    } else if (fontSpanBoldFormat == -1) {
                        fontSpanBoldFormat = fontSpan.bold ? 1 : 0;
                    } else if (fontSpanBoldFormat != (fontSpan.bold ? 1 : 0)) {
                        fontSpanBoldFormat = -2;
                    }

                    if (fontSpanItalicFormat == -2) {
                        // Bit format already inconsistent.
                    } else if (fontSpanItalicFormat == -1) {
                        fontSpanItalicFormat = fontSpan.italic ? 1 : 0;
                    } else if (fontSpanItalicFormat != (fontSpan.italic ? 1 : 0)) {
                        fontSpanItalicFormat = -2;
                    }
                    break;

                case 's': // Size: Provide the size span's size, if it's all the same.
                    if (text.getSpanStart(span) == end) {
                        continue;
                    }
                    // The first size span's size is kept. A further size span with a different
                    // size marks the size as mixed (-2).
                    if (textSize != -2 && (textSize == -1 || textSize == ((SizeSpan) span).size)) {
                        SizeSpan sizeSpan = (SizeSpan) span;
                        textSize = sizeSpan.size;
                    } else {
                        textSize = -2;
                    }
                    break;
                case 'u': // Underline: If any text is underlined, underline the button.
                    if (text.getSpanStart(span) == end) {
                        continue;
                    }
                    underline = true;
                    break;
                default:
                    if (text.getSpanStart(span) == end) {
                        continue;
                    }
                    AppLog.logError("Unrecognised span tag: " + tag);
                    break;
            }
        }

        // No color span in the selection means default black text.
        if (colorFormat == -1) {
            textColor = Color.BLACK;
        }

        // No font span means plain text, so bold and italic show as off.
        if (fontSpanBoldFormat == -1) {
            fontSpanBoldFormat = 0;
        }

        if (fontSpanItalicFormat == -1) {
            fontSpanItalicFormat = 0;
        }

        boolean bitSpanBold = fontSpanBoldFormat == 1;
        boolean fontSpanItalic = fontSpanItalicFormat == 1;

        // The listener callbacks route back into applySpanRange, which returns early while this
        // flag is set. Without it, syncing would re-apply the selection's own format.
        owner.applyingSpan = true; // Keeps the listeners below from applying spans.

        IntCallback colorListener = owner.colorListener;
        // Mixed colors leave the color control as it is. Storing textColor afterwards lets a later
        // onValue with the same color count as unchanged.
        if (colorListener != null && colorFormat != -2) {
            colorListener.onValue(textColor);
            owner.textColor = textColor;
        }

        FloatCallback sizeListener = owner.sizeListener;
        // Only a single, consistent size (not -1 or -2) is pushed to the size control.
        if (sizeListener != null && textSize > -1) {
            sizeListener.onProgress(textSize);
        }

        Toggleable underlineToggle = owner.underlineToggle;
        if (underlineToggle != null) {
            // Underline is always set, so it turns off when no underline span is found.
            underlineToggle.setToggled(underline);
        }

        ResultHandler formatListener = owner.formatListener;
        if (formatListener != null && currentFont != null) {
            formatListener.onResult(currentFont);
        }

        Toggleable boldToggle = owner.boldToggle;
        // After the defaults above, only a mixed (-2) state skips the toggle.
        if (boldToggle != null && fontSpanBoldFormat > -1) {
            boldToggle.setToggled(bitSpanBold);
        }

        Toggleable italicToggle = owner.italicToggle;
        if (italicToggle != null && fontSpanItalicFormat > -1) {
            italicToggle.setToggled(fontSpanItalic);
        }

        owner.applyingSpan = false; // Re-enable span application.
    }
}
