/*
 * A kind-2 click chains two callbacks. Dialogs.showNameDialog gets the activity and the
 * promptDocNamePref value, and its result goes to a CreateFileCallback that wraps an
 * OpenEditorCallback for the same panel.
 */
package app.files.ui;

import android.view.View;

import app.files.browser.CreateFileCallback;
import app.files.browser.FolderBrowserPanel;
import app.files.browser.OpenEditorCallback;
import app.start.files.StartScreen;
import ui.Dialogs;

/**
 * Action-menu click. Kind 2 ("New Document", target a FolderBrowserPanel): asks for a name when
 * the start_prompt_doc_name preference is set, else numbers "Note 1", "Note 2"...; the notebook is
 * created in the current folder and opened in the editor.
 */
public final class NewDocumentAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NewDocumentAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                FolderBrowserPanel panel = (FolderBrowserPanel) target;
                // The preference is read on each click, so a changed setting takes effect on the
                // next tap.
                Dialogs.showNameDialog(panel.activity, StartScreen.promptDocNamePref.get(), null, null,
                        new CreateFileCallback(panel, new OpenEditorCallback(panel)));
                break;
        }
    }
}
