/*
 * Deferred edit step that refreshes a text view's editor and then gives the view's tool an
 * EditConsumer carrying the edit range.
 */
package app.text.edit;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class TextEditTask implements Runnable {
    public final CharSequence sequence;
    public final int start, end, length;

    public final TextInputView text;

    public TextEditTask(TextInputView text, CharSequence sequence,
                        int start, int end, int length) {
        this.text = text;
        this.sequence = sequence;
        this.start = start;
        this.end = end;
        this.length = length;
    }

    @Override
    public void run() {
        var s = sequence;
        int start = this.start;
        int end = this.end;
        int length = this.length;

        TextInputView text = this.text;
        // The refresh runs before withTool, so the consumer works on the refreshed editor.
        text.refreshEditor();
        text.withTool(new EditConsumer(text, s, start, end, length));
    }
}
