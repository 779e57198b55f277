package app.editor.listeners;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import app.editor.spans.SerializableSpan;
import app.editor.spans.UnderlineSpan;
import app.editor.ui.Toggleable;
import app.textedit.DirectWritingController;

/**
 * Turns underline on for the selection, or removes it from only the selected range.
 */
public final class UnderlineToggleListener implements Toggleable {
    public final DirectWritingController model;
    @Override
    public final void setToggled(boolean visible) {
        //Keep track of changes to ensure we only apply something when the value is different
        boolean changed = model.underlined != visible;
        model.underlined = visible;
        //Assume null when this has not been initialized yet
        if (model.editText != null && changed) {
            UnderlineSpan span = new UnderlineSpan();
            if (visible) {
                // Turning underline on goes through the controller's applySpan. The splitting
                // below is needed only when turning it off.
                model.applySpan(span);
                return;
            }
            //Instead of clearing the underline for the entire span (which may be longer than
            //the selection), re-assign the spans so only the parts outside the selection keep
            //their underline
            SpannableStringBuilder text = model.editText.getText();
            int start = model.editText.getSelectionStart();
            int end = model.editText.getSelectionEnd();
            //These are -1 when there is no selection
            if (start != -1 && end != -1) {
                SerializableSpan[] oldSpans = text.getSpans(start, end, UnderlineSpan.class);
                for (SerializableSpan oldSpan : oldSpans) {
                    // Only spans that match a plain underline are changed. Other spans returned in
                    // the range are left as they are.
                    if (span.equalsSpan(oldSpan)) {
                        boolean split = false;
                        //Move end points of the span away from the selection
                        int oldStart = text.getSpanStart(oldSpan);
                        int oldEnd = text.getSpanEnd(oldSpan);
                        text.removeSpan(oldSpan);
                        // For example, a span over 2..10 with the selection 4..6 becomes 2..4 and
                        // a copy over 6..10. A span lying wholly inside the selection is dropped.
                        if (oldStart < start) {
                            // INCLUSIVE_EXCLUSIVE here and EXCLUSIVE_INCLUSIVE below keep text
                            // typed into the cleared gap from picking up the underline again.
                            text.setSpan(oldSpan, oldStart, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            split = true;
                        }
                        //Be sure to create a copy if two separate spans should be created
                        if (oldEnd > end) {
                            oldSpan = split ? oldSpan.copy() : oldSpan;
                            text.setSpan(oldSpan, end, oldEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                //Push the updated text back to the edit text
                model.editText.setTextSilently(text);
            }
        }
    }

    public UnderlineToggleListener(DirectWritingController arrayEditor) {
        this.model = arrayEditor;
    }
}
