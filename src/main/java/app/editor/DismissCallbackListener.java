/*
 * Popup dismiss handler that clears the editor's popup reference and then runs an optional
 * callback list.
 */
package app.editor;

import android.widget.PopupWindow;

import app.util.observers.CallbackList;

public final class DismissCallbackListener implements PopupWindow.OnDismissListener{
    
    public final EditorTab editor;
    public final CallbackList callback;
    
    public DismissCallbackListener(EditorTab editor, CallbackList callback){
        this.editor = editor;
        this.callback = callback;
    }
    
    @Override
    public final void onDismiss(){
        // Clearing the field means a later DismissPopupListener finds no popup and does nothing.
        editor.popupWindow = null;
        // A null callback list is allowed and simply skipped.
        if(callback != null){
            callback.call();
        }
    }
}
