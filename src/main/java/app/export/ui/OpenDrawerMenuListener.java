/*
 * Menu handler that makes the start page show a StartScreen, switches that screen to a
 * BackupListPanel mode and closes the drawer, returning true to mark the click handled.
 */
package app.export.ui;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.files.browser.BackupListPanel;
import app.start.files.StartScreen;

public final class OpenDrawerMenuListener implements MenuItem.OnMenuItemClickListener {

    public final DrawerLayout drawer;
    public final StartPage startPage;

    public OpenDrawerMenuListener(StartPage startPage, DrawerLayout drawer) {
        this.startPage = startPage;
        this.drawer = drawer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A new StartScreen is bound only when another presenter is showing; the cast below relies
        // on bindFiles making it the filePresenter.
        if (!(startPage.filePresenter instanceof StartScreen)) {
            startPage.bindFiles(new StartScreen(startPage));
        }
        StartScreen screen = (StartScreen) startPage.filePresenter;
        screen.switchMode(new BackupListPanel(screen, null));
        drawer.closeDrawers();
        return true;
    }
}
