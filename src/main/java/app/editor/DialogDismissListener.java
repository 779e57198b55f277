/*
 * Dismiss handler that removes a document left without pages and leaves the editor. When the
 * dialog closes, it loads the tab's file. If the page root is empty, it clears the cached focus,
 * removes the file from its parent folder, and asks the activity to go back to or open the Start
 * screen.
 */
package app.editor;

import android.content.DialogInterface;

import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.action.CacheViewModel;
import app.sync.files.FolderNode;

import com.lanlario.lanlario.CoreActivity;

import imf.file.ImfFile;

public final class DialogDismissListener implements DialogInterface.OnDismissListener{
    
    public final EditorTab editor;
    
    public DialogDismissListener(EditorTab editor){
        this.editor = editor;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface){
        //If no page was created, delete the empty file and exit the editor
        ImfDataFile dataFile = editor.file;
        // Without a file there is nothing to check or remove.
        if(dataFile == null){
            return;
        }
        dataFile.loadData();
        ImfFile imfFile = dataFile.imfFile;
        if(imfFile.rootObject.getPageCount() == 0){
            CoreActivity activity = editor.activity;
            
            // Focus is cleared first, before the file is removed and the screen changes.
            CacheViewModel.setFocus(null);
    
            //Find parent folder
            ImfDataFile currentFile = editor.file;
            // Removal happens only when the parent's owner is an ImfFolder. Otherwise the empty
            // file stays and an error is logged, but the editor is still left.
            FolderNode parent = currentFile.parent.owner;
            ImfFolder imfParent = (parent instanceof ImfFolder) ? (ImfFolder) parent : null;
            
            //Delete file from parent
            if(imfParent != null){
                imfParent.removeFile(currentFile);
            }else{
                AppLog.logError("Failed to delete empty file after user did not add any pages.");
            }
            
            activity.popOrOpen("Start");
        }
    }
}
