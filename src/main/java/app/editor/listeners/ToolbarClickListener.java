/*
 * Click listener that picks its action by kind. Kind 0 runs the completion callback of a
 * ColorPickerToolbar's tool, as its DONE button does. Any other kind has a PagesEditor's activity
 * open a file chooser, and the chosen file goes to an ImportUriCallback.
 */
package app.editor.listeners;

import android.view.View;

import app.editor2.ImportUriCallback;
import app.editor2.PagesEditor;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ColorPickerToolbar) target).model.completionCallback.call();
                return;
            default:
                final PagesEditor pagesEditor = (PagesEditor) target;
                // getClass() throws NullPointerException early if target is null.
                pagesEditor.getClass();
                ImportUriCallback uriCallback = new ImportUriCallback(pagesEditor);
                pagesEditor.activity.selectFile(uriCallback, "*/*");
                return;
        }
    }

    public ToolbarClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
