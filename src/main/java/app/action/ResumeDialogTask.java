/*
 * Shows at most one launch dialog, either the memory-safe notice or the rating prompt, then always
 * handles the launch intent.
 */
package app.action;

import app.exec.SerialExecutor;
import app.prefs.BooleanPref;
import app.rating.RatingPromptHandler;

import com.lanlario.lanlario.CoreActivity;
import ui.Dialogs;

/**
 * Shows the launch-time dialogs, then handles the activity's intent.
 */
public final class ResumeDialogTask implements SerialExecutor.BlockingTask
{
    public final CoreActivity activity;

    @Override
    public void runTask()
    {
        CoreActivity activity = this.activity;
        Boolean disabled = Boolean.FALSE;
        BooleanPref memorySafeMode = CoreActivity.memorySafeModePref;
        Object memorySafe = memorySafeMode.value;
        // An unset preference counts as off; when on, it is turned off and the rating check is
        // skipped for this launch.
        if ((Boolean) (memorySafe == null ? disabled : memorySafe))
        {
            memorySafeMode.set(disabled);
            Dialogs.showMessageDialog(activity, "Memory-safe mode has been automatically disabled.", null);
        }
        else
        {
            float elapsed = System.currentTimeMillis() - (Long) CoreActivity.installTimePref.get();
            BooleanPref ratingPromptShown = CoreActivity.userHasReviewedPref;
            // Ask for a rating once, after 3 days and at least 6 launches.
            if (!(Boolean) ratingPromptShown.get() && elapsed >= 2.592E08F)
            {
                Object defaultCount = 1;
                Object count = CoreActivity.timesOpenedPref.value;
                if (((Integer) (count != null ? count : defaultCount)).intValue() >= 6)
                {
                    Dialogs.showYesNoDialog(activity, "Are you enjoying Notewell?",
                            new RatingPromptHandler(activity, 1));
                    // The flag is set as soon as the prompt shows, so this code does not show it
                    // again whatever the answer.
                    ratingPromptShown.set(Boolean.TRUE);
                }
            }
        }
        activity.openExternalPdf(activity.getIntent());
    }

    public ResumeDialogTask(CoreActivity activity) { this.activity = activity; }
}
