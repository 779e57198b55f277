/*
 * Click handler whose integer action picks what it does with its untyped target: 0 deletes text in
 * the prediction tool's field, 1 runs a callback, and any other value dismisses a dialog.
 */
package handwriting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.util.callback.VoidCallback;
import app.textedit.DirectWritingController;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // The target is cast according to the action, so it must match: a TextPredictionTool for
        // 0, a VoidCallback for 1, a Dialog otherwise; a mismatch throws ClassCastException.
        switch (action) {
            case 0:
                DirectWritingController host = ((TextPredictionTool) target).host;
                TextView edit = host.editText;
                if (edit != null) {
                    int start = edit.getSelectionStart();
                    int end = host.editText.getSelectionEnd();
                    if (start < 0 || start > host.editText.length() || end < start || start > host.editText.length())
                        return;
                    // With no selection, start steps back one character so the caret acts like
                    // backspace; at position 0 start becomes -1 and nothing is removed.
                    if (start == end) start--;
                    if (start >= 0)
                        host.editText.getText().replace(start, end, "");
                }
                break;
            case 1:
                ((VoidCallback) target).call();
                break;
            default:
                ((Dialog) target).dismiss();
        }
    }
}
