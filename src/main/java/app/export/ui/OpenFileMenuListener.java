/*
 * Menu handler that makes the start page show a StartScreen, switches that screen to a
 * FolderBrowserPanel mode and closes the drawer, returning true to mark the click handled.
 */
package app.export.ui;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.files.browser.FolderBrowserPanel;
import app.start.files.StartScreen;

public final class OpenFileMenuListener implements MenuItem.OnMenuItemClickListener {

    public final DrawerLayout drawer;
    public final StartPage startPage;

    public OpenFileMenuListener(StartPage startPage, DrawerLayout drawer) {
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
        screen.switchMode(new FolderBrowserPanel(screen));
        drawer.closeDrawers();
        return true;
    }
}
