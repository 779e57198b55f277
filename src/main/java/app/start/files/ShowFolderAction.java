/*
 * Callback that switches the start screen into a new SearchPage mode built from the given search
 * query.
 */
package app.start.files;

import app.files.browser.SearchPage;
import app.util.callback.Callback;

public final class ShowFolderAction implements Callback<SearchPage.SearchQuery> {
    
    public final StartScreen controller;
    
    public ShowFolderAction(StartScreen controller) {
        this.controller = controller;
    }
    
    @Override
    public void call(SearchPage.SearchQuery dir) {
        controller.switchMode(new SearchPage(controller, dir));
    }
}
