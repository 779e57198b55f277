/*
 * Command that closes the editor's current popup window if one is open, and does nothing when the
 * field is null.
 */
package app.editor;

import android.widget.PopupWindow;

import app.util.command.Command;

public final class DismissPopupListener implements Command{
    
    public final EditorTab editor;
    
    public DismissPopupListener(EditorTab editor){
        this.editor = editor;
    }
    
    @Override
    public final void run(){
        PopupWindow popupWindow = editor.popupWindow;
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
