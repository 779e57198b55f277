/*
 * Runs as a blocking task of SerialExecutor, holding the stopping activity and the transition's
 * exit callback, which it calls last.
 */
package app.session;

import app.action.BaseScreen;
import app.core.CommonUtils;
import app.exec.SerialExecutor;
import app.state.TransitionRunnable;

import com.lanlario.lanlario.CoreActivity;

/**
 * The ordered step "Core:STOP": the current screen closes (saving its state and the registered
 * savables) and its name goes on the back stack, so the next START shows it again; then the
 * activity's hold on the model is released and the STOP transition ends.
 */
public final class StopCoreTask implements SerialExecutor.BlockingTask {
    public final CoreActivity activity;
    public final TransitionRunnable exit;

    public StopCoreTask(CoreActivity activity, TransitionRunnable exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    public void runTask() {
        CoreActivity activity = this.activity;
        BaseScreen current = activity.currentConfiguration;
        if (current != null) {
            // currentConfiguration is cleared after the push, so a second stop finds no screen and
            // pushes nothing more.
            current.close();
            activity.backStack.push(current.tag);
            activity.currentConfiguration = null;
        }
        // The model is kept alive by the started activities (Core:START adds the key); the last
        // to stop lets it stop, which hands the files to the background sync.
        activity.viewModel.releaseKey(CommonUtils.describeObject(activity));
        // exit is called only after the screen is saved and the key released, so the STOP
        // transition ends with both done.
        exit.call();
    }
}
