/*
 * Receives the lifecycle callbacks of a PDF import task and turns them into UI changes. onUpdate
 * sends progress values as what-0 messages to a ProgressHandler, which moves the progress bar on
 * the main thread. onSuccess closes the progress dialog and hands the pages, as a read-only list,
 * to the stored OnceCallback. A null result reruns onStart and leaves the dialog open.
 */
package app.editor2;

import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.s1_2;

import app.core.OnceCallback;
import app.document.Page;
import app.util.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImportCallback implements TaskCallback<Page[]> {
    public final PagesEditor.PdfPasteSource owner;
    public final AlertDialog dialog;
    public final OnceCallback callback;
    public final TextView messageView;
    /**
     * The constructor only accepts a ProgressHandler, so messages sent here always reach the
     * progress bar's handler on the main looper.
     */
    public final Handler handler;

    public ImportCallback(
            PagesEditor.PdfPasteSource owner, AlertDialog dialog, OnceCallback callback, TextView messageView, ProgressHandler handler) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
        this.messageView = messageView;
        this.handler = handler;
    }

    @Override public final void onStart() {
        TextView textView = messageView;
        owner.editor.activity.runOnUiThread(new s1_2(textView, 2));
    }

    @Override public final void onUpdate(float progress) {
        // The progress value is boxed into a Float and sent as message code 0, which is the only
        // code ProgressHandler acts on.
        handler.obtainMessage(0, progress).sendToTarget();
    }

    @Override public final void onSuccess(Page[] result) {
        if(result == null) {
            onStart();
            return;
        }
        dialog.dismiss();
        ArrayList pages = new ArrayList(result.length);
        // requireNonNull throws when a page is null, so the callback is never reached with a
        // partial list.
        for(Page page : result)
            pages.add(Objects.requireNonNull(page));
        List pages0 = Collections.unmodifiableList(pages);
        callback.call(pages0);
    }
}
