/*
 * Defers attaching the controller's text watcher to a text input view. run only posts the attach
 * to the editor view, so it happens on a later pass of that view's message queue, not during run.
 */
package app.textedit;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class PostEditTask implements Runnable {
    @Override public final void run() {
        DirectWritingController ctx = owner;
        TextInputView editText = this.editText;

        ctx.editor.post(() -> ctx.attachTextWatcher(editText));
    }

    public final TextInputView editText;
    public final DirectWritingController owner;

    public PostEditTask(DirectWritingController host, TextInputView view) {
        this.owner = host;
        this.editText = view;
    }
}
