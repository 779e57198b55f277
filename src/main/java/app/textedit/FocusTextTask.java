/*
 * Gives a text input view focus and, when the soft keyboard option is on, starts input on it
 * through the controller's activity. TextInsertTask runs this on the UI thread.
 */
package app.textedit;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

public final class FocusTextTask implements Runnable {
    @Override public final void run() {
        DirectWritingController ctx = owner;

        editText.requestFocus();

        if((Boolean) DirectWritingController.showSoftKeyboardOption.get()) {
            ctx.activity.beginInput(editText);
        }
    }

    public final DirectWritingController owner;
    public final TextInputView editText;

    public FocusTextTask(DirectWritingController context, TextInputView view) {
        this.owner = context;
        this.editText = view;
    }
}
