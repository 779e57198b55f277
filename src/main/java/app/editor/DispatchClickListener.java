/*
 * Click handler whose action is chosen by the type code given with its target. Type 0 dismisses a
 * dialog, type 1 performs a redo in a pages editor, and any other value runs a callback list. The
 * target must be of the class its type expects, or the cast throws ClassCastException.
 */
package app.editor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.editor2.PagesEditor;
import app.undo.UndoManager;
import app.util.observers.CallbackList;

public final class DispatchClickListener implements View.OnClickListener{
    
    public final int type;
    public final Object target;
    
    public DispatchClickListener(Object target, int type){
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void onClick(View view){
        switch(type){
            case 0:
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            case 1:
                //Redo pressed
                PagesEditor pagesEditor = (PagesEditor) target;
                // When there is nothing to redo, the click has no effect.
                if(pagesEditor.undoManager.canRedo()){
                    UndoManager undoManager = pagesEditor.undoManager;
                    // The log line is built before redo() runs, so it uses the manager's position
                    // as it stands before the redo.
                    final int index = undoManager.indexOf(undoManager.position);
                    AppLog.logInfo("Redo: " + undoManager.actions[index]);
                    pagesEditor.undoManager.redo();
                
                    // After the redo, the page list's queued tasks run first; then the buttons and
                    // the list adapter are refreshed to match.
                    pagesEditor.pageList.processTasks();
                    pagesEditor.updateButtons();
                    pagesEditor.adapter.notifyDataSetChanged();
                }
                break;
            default:
                CallbackList callback = (CallbackList) target;
                callback.call();
        }
    }
}
