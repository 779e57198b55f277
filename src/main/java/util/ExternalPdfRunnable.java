/*
 * Two-step handling of a file opened from another app. run makes the Start screen current and
 * remembers it in startPage, then queues this same object on the serial executor. runTask later
 * hands the intent and that Start screen to an IntentDataHandler. startPage is the state the two
 * steps share, so runTask must run only after run.
 */
package util;

import android.content.Intent;

import app.action.BaseScreen;
import app.action.IntentDataHandler;
import app.exec.SerialExecutor;
import app.export.ui.StartPage;

import com.lanlario.lanlario.CoreActivity;

/**
 * Opens a file handed over by another app (kind 1): the Start screen is shown, or kept if it is
 * already shown, and once the switch has run the intent's data is imported there.
 */
public final class ExternalPdfRunnable implements Runnable, SerialExecutor.BlockingTask {
    public final CoreActivity activity;
    public final Intent intent;
    public final int kind;
    public StartPage startPage;

    public ExternalPdfRunnable(CoreActivity activity, Intent intent, int kind) {
        this.activity = activity;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BaseScreen current = activity.currentConfiguration;
        if (current instanceof StartPage) {
            startPage = (StartPage) current;
        } else {
            // The configuration named "Start" is cast straight to StartPage, so it must be one.
            startPage = (StartPage) activity.findConfiguration("Start");
            activity.applyConfiguration(startPage);
        }
        // Queued behind the switch, so the import runs in the shown Start screen.
        CoreActivity.postTask("Open_External_File", this);
    }

    @Override
    public final void runTask() {
        new IntentDataHandler(activity, intent, startPage).run();
    }
}
