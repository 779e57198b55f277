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
 * target a Uri. As BlockingTask, source is a CoreActivity and target a BaseScreen.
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
        return ((FolderBrowserPanel) this.source).activity.openUriStream((Uri) this.target);
    }

    @Override // app.exec.SerialExecutor.BlockingTask
    public final void runTask() {
        CoreActivity activity = (CoreActivity) this.source;
        BaseScreen screen = (BaseScreen) this.target;
        // Only switch screens while this activity is still the active instance
        if (activity.activeState.isActive() && CoreActivity.getCurrent() == activity) {
            AppLog.logInfo("Configuration: " + screen.tag);
            BaseScreen current = activity.currentConfiguration;
            if (current != null) {
                current.close();
            }
            activity.rootView.removeAllViews();
            activity.currentConfiguration = screen;
            screen.onShow(activity.rootView);
            // The screen name is stored so StartupTask can restore it when no screen is current.
            CoreActivity.lastConfigPref.set(screen.tag);
        }
    }
}
