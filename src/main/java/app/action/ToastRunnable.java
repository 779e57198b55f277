/*
 * Shows the given message as a long toast on the activity each time it runs, packaged as a
 * Runnable ready to be posted.
 */
package app.action;

import android.widget.Toast;

import com.lanlario.lanlario.CoreActivity;

public final class ToastRunnable implements Runnable
{
    public final CoreActivity activity;
    public final String message;

    @Override
    public void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public ToastRunnable(CoreActivity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }
}
