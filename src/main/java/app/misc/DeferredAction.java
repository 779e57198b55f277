/*
 * Runs a transition step chosen by kind. Only kind 4 is handled; any other kind does nothing, and
 * exit is not called.
 */
package app.misc;

import app.action.CacheViewModel;
import app.auth3.FontMenuListener;
import app.state.Transition;
import app.state.TransitionRunnable;

import com.lanlario.lanlario.CoreActivity;

/**
 * A transition listener picked by kind. Kind 4, the data model's STOP: posts the ordered step
 * "Model:STOP", which stops the model and starts the background sync, then ends the transition.
 */
public final class DeferredAction implements Transition.TransitionListener {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTransition(TransitionRunnable exit) {
        // exit is handed to the queued step instead of being called here, so this method does not
        // end the transition itself.
        if (kind == 4) {
            CoreActivity.postBlockingTask("Model:STOP", new FontMenuListener((CacheViewModel) target, exit));
        }
    }
}
