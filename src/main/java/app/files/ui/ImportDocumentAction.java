/*
 * Serves as both the button's click listener and the file picker's callback. A kind-3 click passes
 * this object to the activity's selectFile with an any-type filter, and the chosen Uri later comes
 * back to call, which hands it to the panel's importFromUri.
 */
package app.files.ui;

import android.net.Uri;
import android.view.View;

import app.files.browser.FolderBrowserPanel;
import app.util.callback.Callback;

/**
 * Action-menu click. Kind 3 ("Import Document", target a FolderBrowserPanel): opens the system file
 * picker for any type, and the picked file is imported into the current folder by its extension
 * (pdf, lanlario, else tried as both).
 */
public final class ImportDocumentAction implements View.OnClickListener, Callback {
    public final Object target;
    public final int kind;

    public ImportDocumentAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Other kinds neither open the picker nor expect a callback.
        switch (kind) {
            case 3:
                ((FolderBrowserPanel) target).activity.selectFile(this, "*/*");
                break;
        }
    }

    /**
     * The picker's result: the chosen document, or null when nothing was picked.
     */
    @Override
    public void call(Object uri) {
        ((FolderBrowserPanel) target).importFromUri((Uri) uri);
    }
}
