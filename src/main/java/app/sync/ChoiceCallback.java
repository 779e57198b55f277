/*
 * Callback whose integer kind picks its action. Kind 0 calls a BlockingValue with true; any other
 * kind treats the payload as a Context and shows a yes/no dialog about leaving an app store
 * review.
 */
package app.sync;

import android.content.Context;

import app.util.callback.VoidCallback;
import app.core.BlockingValue;
import ui.Dialogs;

public final class ChoiceCallback implements VoidCallback {
    public final int kind;
    public final Object payload;

    public ChoiceCallback(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // kind selects which action this callback performs on its payload
    @Override
    public void call() {
        switch (kind) {
            // The payload's runtime type must match the kind, or the cast throws
            // ClassCastException.
            case 0: {
                BlockingValue cb = (BlockingValue) payload;
                cb.call(true);
                break;
            }
            default: {
                Context ctx = (Context) payload;
                Dialogs.showYesNoDialog(ctx, "Would you like to leave an app store review?", new SignInAccountHandler(ctx, 1));
                break;
            }
        }
    }
}
