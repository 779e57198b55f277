/*
 * An undo-history entry that remembers two page indices: undo shows oldIndex again and redo shows
 * newIndex, both through EditorView.setPage.
 */
package app.editor.selection;

import app.undo.UndoAction;

import com.lanlario.lanlario.editor.views.EditorView;

/**
 * Undoable move from one shown page to another.
 */
public final class PageChangeAction extends UndoAction {

    public final EditorView view;
    public final int oldIndex;
    public final int newIndex;

    public PageChangeAction(EditorView view, int oldIndex, int newIndex) {
        this.view = view;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    @Override
    public void undo() {
        view.setPage(oldIndex);
    }

    @Override
    public void redo() {
        view.setPage(newIndex);
    }

    @Override
    public String toString() {
        // This text appears in the Undo log line, for example "PageChangeAction: 2 -> 5".
        return "PageChangeAction: " + oldIndex + " -> " + newIndex;
    }
}
