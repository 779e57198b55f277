/*
 * One click listener serves three actions chosen by kind. Kind 0 runs a Runnable payload. Kind 1
 * calls redo on an EditorTab's history. Any other kind pops up a menu of the StartPage's file
 * entries, anchored on the clicked view.
 */
package app.action;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.editor.EditorTab;
import app.export.ui.MenuEntry;
import app.export.ui.MenuItemClickAction;
import app.export.ui.StartPage;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object payload;

    public ClickDispatcher(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((Runnable) this.payload).run();
        } else if (i != 1) {
            StartPage page = (StartPage) this.payload;
            // The popup uses the page's activity as context and the clicked view as its anchor.
            PopupMenu popup = new PopupMenu(page.activity, view);
            Menu menu = popup.getMenu();
            // Each entry gets its own click action, which keeps a reference to the anchor view.
            for (MenuEntry entry : (ArrayList<MenuEntry>) page.filePresenter.buildMenuItems()) {
                menu.add(entry.label).setOnMenuItemClickListener(new MenuItemClickAction(entry, view));
            }
            popup.show();
        } else {
            EditorTab tab = (EditorTab) this.payload;
            // Suppress change handling while the navigator commits
            tab.layoutPending = true;
            tab.history.redo();
            tab.layoutPending = false;
        }
    }
}
