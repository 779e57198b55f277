/*
 * Folder title in the folder navigation strip that opens the folder on click and accepts dragged
 * files and folders. While a managed item hovers, it turns blue; a drop asks the
 * FolderBrowserPanel to move the item into this folder.
 */
package app.start.files;

import android.annotation.SuppressLint;
import android.view.DragEvent;

import app.files.browser.FolderBrowserPanel;
import app.editor2.PageActionClickListener;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.sync.files.ManagedFile;

import ui.ColorPalette;

@SuppressLint("ViewConstructor")
public final class FolderCardView extends FolderTitleView {
    
    public final ImfFolder folder;
    public final FolderBrowserPanel controller;
    
    public FolderCardView(FolderBrowserPanel context, ImfFolder folder) {
        super(context.activity3, folder.getDisplayName());
        this.controller = context;
        this.folder = folder;
        setOnClickListener(new PageActionClickListener(this, 2));
    }
    
    @Override
    public boolean onDragEvent(DragEvent event) {
        Object item = event.getLocalState();
        // Returning false for anything that is not a ManagedFile declines the drag, so the card
        // never highlights for it.
        if(!(item instanceof ManagedFile)) return false;
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                if(item instanceof ImfDataFile) {
                    ImfDataFile file = (ImfDataFile) item;
                    // No move happens when this folder already contains the dragged file, for
                    // example when a file is dropped on its own folder.
                    if(!folder.containsChild(file)) controller.moveFileInto(file, folder);
                } else if(item instanceof ImfFolder) {
                    ImfFolder from = (ImfFolder) item;
                    if(!folder.containsChild(from)) controller.moveFolderInto(from, folder);
                }
                // Case 2: dragged view is nesting into itself. ignore.
                // Case 3: unknown item type. ignore.
                // Falls through to reset the text color.
                
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_EXITED:
                setTextColor(ColorPalette.base);
                return true;
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                setTextColor(ColorPalette.blue);
                return true;
        }
        // Other actions, such as location updates, are accepted as well.
        return true;
    }
    
    public ImfFolder getFolder() {
        return folder;
    }
}
