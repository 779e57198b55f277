/*
 * Answers the core STOP transition by posting a StopCoreTask, named "Core:STOP", that receives the
 * activity and the transition runnable, mirroring the START listener.
 */
package app.action;

import app.session.StopCoreTask;
import app.state.Transition;
import app.state.TransitionRunnable;

import com.lanlario.lanlario.CoreActivity;

/**
 * Executes when the "STOP" event on the core state machine is executed.
 */
public final class CoreStopListener implements Transition.TransitionListener
{
    public final CoreActivity activity;

    @Override
    public void onTransition(TransitionRunnable transition)
    {
        CoreActivity activity = this.activity;
        CoreActivity.postTask("Core:STOP", new StopCoreTask(activity, transition));
    }

    public CoreStopListener(CoreActivity activity) { this.activity = activity; }
}
