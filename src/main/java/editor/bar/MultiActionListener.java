/*
 * Runs one of four click actions by action code: 0 opens an EditorTab's new page dialog, 1 asks
 * for a name and creates a folder in a FolderBrowserPanel, 2 switches a search page's start screen
 * to a new folder browser, and any other code pops up a DropDownMenu's items. The target must have
 * the type its code expects, or the cast throws ClassCastException.
 */
package editor.bar;

import app.editor.EditorTab;
import app.core.AppLog;
import app.files.browser.FolderBrowserPanel;
import app.files.browser.SearchPage;
import app.start.files.StartScreen;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lanlario.lanlario.ui.DropDownMenu;

import folders.CreateFolderCallback;

import java.util.ArrayList;

import ui.Dialogs;

/** Click handler shared by the create pages button, the folder browser and drop-down menus. */
public final class MultiActionListener implements View.OnClickListener{
    public final int action;
    public final Object target;
    public MultiActionListener(Object target, int action){
        this.action = action;
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        switch (action){
            case 0:((EditorTab) target).showNewPageDialog(false); break;
            case 1:
                FolderBrowserPanel panel = (FolderBrowserPanel) target;

                Dialogs.showNameDialog(panel.controller.activity, true, "Folder", "Enter a folder name", new CreateFolderCallback(panel));
                break;
            case 2:
                StartScreen screen = ((SearchPage)target).controller;
                screen.switchMode(new FolderBrowserPanel(screen));
                break;
            default:
                DropDownMenu menu = (DropDownMenu) target;
                var items = menu.items;
                if (items == null) {
                    AppLog.logError("DropDownMenu has not items to show.");
                    return;
                }

                var popup = new PopupMenu(menu.getContext(), menu);

                var menuObj = popup.getMenu();
                // Each item serves as its own menu click listener, so choosing an entry calls back
                // into that item; entries appear in list order.
                for (var item : (ArrayList<DropDownMenu.Item>) items)
                    menuObj.add(item.title).setOnMenuItemClickListener(item);

                popup.show();
                break;
        }

    }

}
