/*
 * Runs against the direct-writing controller after an edit of a text view. It applies the
 * controller's pending spans over the edited range and then tells the ink handler that the text
 * changed. The sequence and end constructor arguments are not stored.
 */
package app.text.edit;

import app.editor.spans.SerializableSpan;
import app.textedit.DirectWritingController;
import com.lanlario.lanlario.imf.objects.text.TextInputView;
import handwriting.InkTool;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class EditConsumer implements Consumer<DirectWritingController> {
    public final TextInputView text;
    public final int start, length;

    public EditConsumer(TextInputView text, CharSequence sequence,
                        int start, int end, int length) {
        this.text = text;
        this.start = start;
        this.length = length;
    }

    @Override
    public void accept(DirectWritingController tool) {
        TextInputView text = this.text;
        // Acts only when the controller is editing this same view, checked by identity.
        if (text != tool.editText) {
            return;
        }

        // Apply the pending spans to the edited range when the selection anchor lies within it.
        int anchor = tool.selectionAnchor;
        int start = this.start;

        // Both ends count as inside: with start 4 and length 3, anchors 4 through 7 qualify, and a
        // length of 0 never does.
        if (anchor >= start && anchor <= start + length && length > 0) {
            ArrayList<SerializableSpan> pendingSpans = tool.pendingSpans;
            for (var span : pendingSpans) {
                tool.applySpanRange(span, start, start + length);
            }
            // Clearing after the loop means each pending span is applied only once.
            pendingSpans.clear();
        }

        // The handler is told about the change whether or not any spans were applied.
        InkTool handler = tool.directWritingHandler;
        if (handler != null) {
            handler.onTextChanged(text);
        }
    }
}
