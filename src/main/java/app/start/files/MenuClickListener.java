/*
 * Opens a popup menu, anchored on the clicked view, whose entries come from the FileView's current
 * item.
 */
package app.start.files;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.lanlario.lanlario.start.files.FileView;

public final class MenuClickListener implements View.OnClickListener {
    
    public final FileView fileView;
    
    public MenuClickListener(FileView fileView) {
        this.fileView = fileView;
    }
    
    @Override
    public void onClick(View v) {
        // Clicks on a view with no bound item, such as after recycling, do nothing.
        if(fileView.item == null) return;
        PopupMenu show = new PopupMenu(fileView.startPage.activity, v);
        MenuBuilder menu = (MenuBuilder) show.getMenu();
        fileView.item.populateMenu(menu);
        show.show();
    }
}
