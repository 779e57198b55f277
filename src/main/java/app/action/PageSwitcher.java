package app.action;

import android.net.Uri;

import app.core.AppLog;
import app.exec.SerialExecutor;
import app.files.browser.FolderBrowserPanel;
import app.util.callback.StreamSupplier;

import com.lanlario.lanlario.CoreActivity;

import java.io.InputStream;

/**
 * Serves two roles with different casts. As StreamSupplier, source is a FolderBrowserPanel and
 * target a Uri. As BlockingTask, source is a CoreActivity and target a Page.
 */
public final class PageSwitcher implements SerialExecutor.BlockingTask, StreamSupplier {
    public final Object source;
    public final Object target;

    public PageSwitcher(Object source, Object target) {
        this.source = source;
        this.target = target;
    }

    @Override // app.util.callback.StreamSupplier
    public final InputStream openStream() {
        return ((FolderBrowserPanel) this.source).activity.openInputStream((Uri) this.target);
    }

    @Override // app.exec.SerialExecutor.BlockingTask
    public final void runTask() {
        CoreActivity activity = (CoreActivity) this.source;
        Page page = (Page) this.target;
        // Only switch pages while this activity is still the active instance
        if (activity.state.value == activity.activeState && CoreActivity.getInstance() == activity) {
            AppLog.logInfo("Configuration: " + page.name);
            // Old page callbacks are dropped before detaching, so none reach the page being
            // replaced.
            activity.pageCallbacks.clear();
            Page current = activity.currentPage;
            if (current != null) {
                current.detach();
            }
            activity.pageContainer.removeAllViews();
            activity.currentPage = page;
            page.attach(activity.pageContainer);
            // The page name is stored so StartupTask can restore it when no page is current.
            CoreActivity.LAST_PAGE.set(page.name);
        }
    }
}
