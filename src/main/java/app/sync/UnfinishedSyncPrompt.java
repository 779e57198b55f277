/*
 * Warns that another device may still be syncing and waits for the user's answer. Continue calls
 * the BlockingValue with true through ChoiceCallback kind 0. Exit calls it with false and closes
 * the app through ExitChoiceCallback kind 0.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;

import app.core.BlockingValue;
import ui.Dialogs;

public final class UnfinishedSyncPrompt implements Runnable {
    public final CoreActivity activity;
    public final BlockingValue callback;

    public UnfinishedSyncPrompt(CoreActivity activity, BlockingValue callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Dialogs.showQueryDialog(activity,
            "Possible unfinished sync detected",
            "Another device may already be syncing. Make sure your other devices have finished syncing before continuing.",
            "Continue",
            new ChoiceCallback(callback, 0),
            "Exit",
            new ExitChoiceCallback(callback, activity, 0)
        );
    }
}
