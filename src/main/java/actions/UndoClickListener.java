/*
 * Undoes the latest step in an EditorView's history and then brings the view back in step. The
 * selection is dropped first, then the active tool is re-activated, overlays are resynced and the
 * file's queued tasks are run.
 */
package actions;

import android.view.View;

import app.core.AppLog;
import app.undo.UndoManager;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.gesture.GestureTool;

/**
 * Click listener with a target and a kind. Kind 1: the editor's Undo button, the mirror of Redo
 * (EditorActionListener kind 0).
 */
public final class UndoClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public UndoClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                EditorView editorView = (EditorView) target;
                UndoManager history = editorView.history;
                // With nothing to undo, nothing changes and nothing is logged.
                if (!history.canUndo()) return;
                // Logged before undoing, so the entry at the current position is the action about
                // to be undone.
                AppLog.logInfo("Undo: " + history.actions[history.position]);
                editorView.clearSelection();
                history.undo();
                GestureTool tool = editorView.tool;
                // Null when no tool is chosen; in that case only the overlays and the file's tasks
                // are refreshed.
                if (tool != null) tool.onActivate();
                editorView.syncOverlays();
                editorView.file.processTasks();
                break;
            }
        }
    }
}
