/*
 * Chooses a click action by kind: kind 0 redoes the last undone edit on an EditorView, kind 1
 * opens an image file picker for an ImageToolPanel, and any other kind moves a FolderBrowserPanel
 * up one folder. The target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package editor.bar;

import android.view.View;

import com.lanlario.lanlario.editor.views.EditorView;

import app.core.AppLog;
import app.editor.listeners.FilePickedCallback;
import app.editor.listeners.ImageToolPanel;
import app.files.browser.FolderBrowserPanel;

/** Click handler shared by the redo button, the image picker button and the folder browser. */
public final class EditorActionListener implements View.OnClickListener {

    public final int         kind;
    public final Object      target;

    public EditorActionListener(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }
    /** Redo the last undone action, pick an image, or navigate up, depending on the kind. */
    @Override
    public void onClick(final View v) {
        switch (kind){
            case 0:
                final var pageView = (EditorView)target;

                final var history = pageView.history;
                if (!history.canRedo()) return;

                // The action is looked up and logged before redo moves the history position.
                final var index = history.indexOf(history.position);
                AppLog.logInfo("Redo: " + history.actions[index]);

                // The selection is cleared before the redo; afterwards the current tool, if any,
                // is reactivated, overlays are resynced and pending file tasks are run.
                pageView.clearSelection();
                history.redo();

                final var tool     = pageView.tool;
                if (tool != null)
                    tool.onActivate();

                pageView.syncOverlays();
                pageView.file.processTasks();
                break;
            case 1:
                final var panel = (ImageToolPanel)target;
                // With no page open, the click does nothing.
                if (panel.editorView.getPageView().getPage() == null)
                    return;

                final var callback = new FilePickedCallback(panel);
                final var activity = panel.activity;
                activity.selectFile(callback, "image/*");
                break;
            default:
                ((FolderBrowserPanel)target).navigateUp();
                break;
        }

    }
}
