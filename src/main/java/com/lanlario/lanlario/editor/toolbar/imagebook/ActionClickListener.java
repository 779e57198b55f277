/*
 * Handles a click according to its action code. Code 0 treats the target as an ImageBookView and
 * toggles its new-category menu between gone and visible. Any other code treats the target as a
 * PagesEditor and undoes that editor's latest action.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.View;

import app.undo.UndoManager;
import app.editor2.PagesEditor;
import app.core.AppLog;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int code) {
        this.action = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionCode = this.action;
        Object target = this.target;
        
        switch (actionCode) {
            case 0: {
                ImageBookView bookView = (ImageBookView) target;
                View menu = bookView.newCategoryMenu;

                // Any state other than GONE, including INVISIBLE, becomes GONE, so a tap on a
                // visible menu hides it.
                byte visFlag = menu.getVisibility() == View.GONE ? (byte) View.VISIBLE : (byte) View.GONE;
                menu.setVisibility(visFlag);
                break;
            }
            default: {
                PagesEditor editor = (PagesEditor) target;

                // When nothing can be undone, the click does nothing; otherwise the label at
                // actions[position] is logged before undo() runs.
                if (editor.undoManager.canUndo()) {
                    UndoManager undo = editor.undoManager;
                    String message = "Undo: " + undo.actions[undo.position];
                    AppLog.logInfo(message);

                    editor.undoManager.undo();
                    // After the undo, pending page tasks run first, then button states update,
                    // then the whole adapter redraws.
                    editor.pageList.processTasks();
                    editor.updateButtons();
                    editor.adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
