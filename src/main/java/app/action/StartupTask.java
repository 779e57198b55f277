/*
 * Runs one of three tasks by kind. Kind 0 is the activity's startup pass: one-time initial
 * loading, a pending launch prompt, restoring a screen if none is shown, reapplying immersive mode
 * and scheduling a launch check three seconds later. Kind 1 redraws a drawable view. Other kinds
 * hand a prioritized task to the scheduler's current executor.
 */
package app.action;

import app.core.AppLog;
import app.editor3.DrawableObjectView;
import app.signin.CallbackAdapter;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.CoreActivity;

import java.util.Stack;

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
            // Each flag is cleared before its task is posted, so repeated runs post that task only
            // once.
            if (activity.firstLaunch) {
                activity.firstLaunch = false;
                AppLog.logInfo("First Init");
                CoreActivity.postBlockingTask("Load_Starting_Data", new CallbackAdapter(activity));
                CoreActivity.postTask("Apply_Screen_Size_Settings",
                        new com.google.firebase.crashlytics.internal.common.h_2(activity));
            }
            if (activity.pendingLaunch) {
                activity.pendingLaunch = false;
                CoreActivity.postTask("Launch", new ResumeDialogTask(activity));
            }
            if (activity.currentConfiguration == null) {
                // Restore the last page, falling back to the start page
                Stack stack = activity.backStack;
                // The back stack takes priority over the saved preference. An empty name, or one
                // that findConfiguration returns null for, falls back to the Start screen.
                String name = (String) (stack.isEmpty() ? CoreActivity.lastConfigPref.get() : stack.pop());
                BaseScreen page;
                if (name.length() > 0) {
                    page = activity.findConfiguration(name);
                } else {
                    page = null;
                }
                activity.applyConfiguration(page == null ? activity.findConfiguration("Start") : page);
            }
            if (activity.immersive) {
                activity.immersive = true;
                // Reset, then re-apply the immersive full-screen flags
                activity.decorView.setSystemUiVisibility(0);
                activity.decorView.setSystemUiVisibility(3846);
            }
            VerifyLaunchTask delayedTask = new VerifyLaunchTask();
            // The delay is in milliseconds, as Handler.postDelayed expects.
            CoreActivity.mainHandler.postDelayed(delayedTask, 3000L);
        } else if (i != 1) {
            TaskScheduler.currentExecutor.accept((PrioritizedTask) this.source);
        } else {
            ((DrawableObjectView) this.source).invalidate();
        }
    }
}
