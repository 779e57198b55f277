/*
 * Runnable that does one of two deferred jobs, chosen by kind. Kind 0 treats the owner as
 * EditorSettings and gives it a new TabContent built from the payload tab. Any other kind treats
 * the owner as a FolderBrowserPanel and the payload as an ImfDataFile, puts that file in focus and
 * navigates to the Editor screen.
 */
package app.editor.listeners;

import com.lanlario.lanlario.CoreActivity;

import app.action.CacheViewModel;
import app.core.ActivityContext;
import app.editor.EditorTab;
import editor.pen.EditorSettings;
import app.editor.settings.TabContent;
import app.files.browser.FolderBrowserPanel;
import app.imf.file.ImfDataFile;

public final class DeferredAction implements Runnable {
    public final ActivityContext owner;
    public final Object payload;
    public final int kind;
    @Override
    public final void run() {
        // The casts depend on kind, so a mismatched owner or payload fails with
        // ClassCastException.
        switch (kind) {
            case 0:
                ((EditorSettings) this.owner).content = new TabContent((EditorTab) payload);
                return;
            default:
                FolderBrowserPanel folderBrowserPanel = (FolderBrowserPanel) this.owner;
                ImfDataFile listElement = (ImfDataFile) payload;
                CoreActivity activity = folderBrowserPanel.activity;
                // Throws NullPointerException here if the activity has no view model, before focus
                // is set through the static call.
                activity.viewModel.getClass();
                CacheViewModel.setFocus(listElement);
                activity.navigate("Editor");
                return;
        }
    }

    public DeferredAction(ActivityContext owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
