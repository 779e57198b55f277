/*
 * Finishes an edit of a text input view and records it for undo on the editor view. Empty text on
 * a page is removed, and text without saved data counts as newly created. Otherwise the edited
 * characters and spans are compared with the saved text to decide between recording a
 * TextEditAction and clearing the modified flag. Overlays are synced at the end on every path.
 */
package app.textedit;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import app.document.Page;
import app.editor.action.CreateAction;
import app.editor.action.DeleteAction;
import app.editor.action.TextEditAction;
import app.editor.model.PageContainer;
import app.editor.spans.SerializableSpan;
import app.text.edit.SpannedTextData;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import java.util.Collections;

public final class TextCommitTask implements Runnable {
    @Override public final void run() {
        DirectWritingController ctx = owner;
        TextInputView editText = this.editText;
        ImfText text = editText.imfText;
        PageContainer parent = text.view;
        SpannableStringBuilder edited = editText.getText();
        int length = edited.length();
        EditorView view = ctx.editor;

        // Empty text whose parent is not a Page falls to the else branch and is handled like any
        // other content.
        if(length == 0 && parent instanceof Page) {
            // Empty text is removed from its page.
            Page page = (Page) parent;

            editText.setModified(false);
            // The index is read before removal and stored with the text in the DeleteAction; -1
            // means the text is no longer on the page, so nothing is removed or recorded.
            int index = page.indexOf(text);

            if(index != -1) {
                page.removeObject(text);

                // A text whose saved content is also empty is removed without recording an action.
                if(text.getText().length() > 0) {
                    view.recordAction(new DeleteAction(view, page, Collections.singleton(new Pair<>(index, text))));
                }
            }
        }
        else {
            SpannedTextData original = text.getTextData();

            // No saved text data means this text has never been committed, so it is recorded as a
            // creation, but only when it sits directly on a Page.
            if(original == null) {
                editText.setModified(true);

                if(parent instanceof Page) {
                    view.recordAction(new CreateAction(view, (Page) parent, text));
                }
            }
            else {
                SpannableStringBuilder saved = text.getText();
                boolean unchanged = false;

                // Same characters and the same spans at the same places.
                if(edited.toString().equals(saved.toString())) {
                    // Spans are compared pairwise in getSpans order, so the same spans in a
                    // different order count as a change.
                    SerializableSpan[] spans = edited.getSpans(0, edited.length(), SerializableSpan.class);
                    SerializableSpan[] savedSpans = saved.getSpans(0, saved.length(), SerializableSpan.class);

                    if(spans.length == savedSpans.length) {
                        unchanged = true;

                        for(int k = 0; k < spans.length; k++) {
                            SerializableSpan span = spans[k];
                            SerializableSpan savedSpan = savedSpans[k];

                            // For example, "abc" with a span over 0..3 differs from a saved "abc"
                            // with the same span over 0..2 in its end, so a TextEditAction is
                            // recorded.
                            if(! span.equalsSpan(savedSpan)
                                || edited.getSpanStart(span) != saved.getSpanStart(savedSpan)
                                || edited.getSpanEnd(span) != saved.getSpanEnd(savedSpan)
                                || edited.getSpanFlags(span) != saved.getSpanFlags(savedSpan)) {
                                unchanged = false;
                                break;
                            }
                        }
                    }
                }

                if(! unchanged) {
                    editText.setModified(true);
                    // The action is recorded against the editor's current page and keeps the
                    // earlier text data alongside the text.
                    view.recordAction(new TextEditAction(view, view.getPage(), original, text));
                }
                else {
                    editText.setModified(false);
                }
            }
        }

        view.syncOverlays();
    }

    public final TextInputView editText;
    public final DirectWritingController owner;

    public TextCommitTask(DirectWritingController host, TextInputView view) {
        this.owner = host;
        this.editText = view;
    }
}
