/*
 * Asks the user how to handle a file that was moved, renamed or deleted on the cloud, and shows
 * its display name and full path. Confirm hands the BlockingValue to SignInAccountHandler with
 * kind 0. Restore answers the BlockingValue with false through FalseCallback.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;

import app.core.BlockingValue;
import app.sync.files.ManagedFile;
import ui.Dialogs;

public final class MovedFileDialog implements Runnable {
    public final CoreActivity activity;
    public final ManagedFile file;
    public final BlockingValue callback;

    public MovedFileDialog(CoreActivity activity, ManagedFile file, BlockingValue callback)
    {
        this.activity = activity;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Dialogs.showQueryDialog(activity,
            "Confirm action via cloud",
            file.getDisplayName() + " has been moved, renamed, or deleted on the cloud.\n\n" +
            "Path: " + file.getFullPath(),
            "Confirm", new SignInAccountHandler(callback, 0),
            "Restore", new FalseCallback(callback)
        );
    }
}
