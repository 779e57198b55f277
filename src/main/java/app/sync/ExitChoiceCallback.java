/*
 * Callback whose integer kind picks one of two actions on two untyped values. Kind 0 calls a
 * BlockingValue with false and then exits the app through the CoreActivity. Any other kind ends a
 * StateMachine with the given Transition.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;

import app.util.callback.VoidCallback;
import app.core.BlockingValue;
import app.state.StateMachine;
import app.state.Transition;

public final class ExitChoiceCallback implements VoidCallback {
    public final int kind;
    public final Object callback;
    public final Object activity;

    public ExitChoiceCallback(Object callback, Object activity, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.activity = activity;
    }

    // kind selects which action this callback performs on its two values
    @Override
    public void call() {
        switch (kind) {
            case 0: {
                BlockingValue cb = (BlockingValue) callback;
                // The qualified name reaches the field, because the local variable of the same
                // name shadows it.
                CoreActivity activity = (CoreActivity) ExitChoiceCallback.this.activity;
                cb.call(false);
                activity.exitApp();
                break;
            }
            default: {
                StateMachine sm = (StateMachine) callback;
                sm.end((Transition) activity);
                break;
            }
        }
    }
}
