package app.action;

import app.core.AppLog;
import app.editor3.DrawableObjectView;
import app.signin.CallbackAdapter;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.CoreActivity;

import java.util.Stack;

/**
 * kind 0 runs activity startup, 1 redraws a view, and any other value submits the task to the
 * scheduler.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Object source;

    public StartupTask(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            CoreActivity activity = (CoreActivity) this.source;
            // Clearing the flag first keeps this setup to a single run, even though startup may
            // run again.
            if (activity.firstInit) {
                activity.firstInit = false;
                AppLog.logInfo("First Init");
                CoreActivity.runStepAsync("Load_Starting_Data", new CallbackAdapter(activity));
                CoreActivity.runStep("Apply_Screen_Size_Settings",
                        new com.google.firebase.crashlytics.internal.common.h_2(activity));
            }
            if (activity.pendingLaunch) {
                // pendingLaunch is cleared before the launch step, so a later startup does not
                // launch again.
                activity.pendingLaunch = false;
                CoreActivity.runStep("Launch", new LaunchTask(activity));
            }
            if (activity.currentPage == null) {
                // Restore the last page, falling back to the start page
                Stack stack = activity.pageStack;
                // A page saved on the stack wins over the persisted last page. An empty name or a
                // null from createPage falls back to "Start".
                String name = (String) (stack.isEmpty() ? CoreActivity.LAST_PAGE.get() : stack.pop());
                Page page;
                if (name.length() > 0) {
                    page = activity.createPage(name);
                } else {
                    page = null;
                }
                activity.showPage(page == null ? activity.createPage("Start") : page);
            }
            if (activity.immersive) {
                activity.immersive = true;
                // Reset, then re-apply the immersive full-screen flags
                activity.decorView.setSystemUiVisibility(0);
                activity.decorView.setSystemUiVisibility(3846);
            }
            DelayedStartTask delayedTask = new DelayedStartTask();
            // Posted on every startup run, not only the first, and fires 3 seconds later.
            CoreActivity.HANDLER.postDelayed(delayedTask, 3000L);
        } else if (i != 1) {
            TaskScheduler.currentExecutor.accept((PrioritizedTask) this.source);
        } else {
            ((DrawableObjectView) this.source).invalidate();
        }
    }
}
