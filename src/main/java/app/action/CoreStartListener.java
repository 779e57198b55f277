/*
 * Answers the core START transition by posting a task named "Core:START" that receives both the
 * activity and the transition runnable, leaving the work to that task.
 */
package app.action;

import app.state.Transition;
import app.state.TransitionRunnable;

import com.lanlario.lanlario.CoreActivity;

/**
 * Executes when the "START" event on the core state machine is executed.
 */
public final class CoreStartListener implements Transition.TransitionListener
{
    public final CoreActivity activity;

    @Override
    public void onTransition(TransitionRunnable transition)
    {
        CoreActivity activity = this.activity;
        CoreActivity.postTask("Core:START",
                new com.google.android.datatransport.runtime.scheduling.jobscheduling.f_2(activity, transition));
    }

    public CoreStartListener(CoreActivity activity) { this.activity = activity; }
}
