/*
 * Handles a rating prompt answer chosen by kind; only kind 1 acts, and every other kind does
 * nothing.
 */
package app.rating;

import app.util.callback.VoidCallback;
import ui.Dialogs;

import com.lanlario.lanlario.CoreActivity;

/**
 * Answers of the launch-time rating prompt. Kind 1 ("yes", target the CoreActivity): offers the
 * app's store listing, which opens once the user confirms.
 */
public final class RatingPromptHandler implements VoidCallback {
    public final Object target;
    public final int kind;

    public RatingPromptHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void call() {
        switch (kind) {
            case 1:
                CoreActivity activity = (CoreActivity) target;
                // The listing address is built from the running package's name, so it follows the
                // installed app, and the dialog asks before opening it.
                Dialogs.showOpenLinkDialog(activity,
                        "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
        }
    }
}
