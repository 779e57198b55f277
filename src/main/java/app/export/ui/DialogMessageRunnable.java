/*
 * UI-thread work chosen by kind: 0 reveals a status TextView with the Lanlario export failure
 * text, and any other value reapplies the activity's current configuration by looking it up again
 * by its tag. target is cast to the type each branch needs.
 */
package app.export.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.action.BaseScreen;

import com.lanlario.lanlario.CoreActivity;

public final class DialogMessageRunnable implements Runnable {

    public final KeyEvent.Callback target;
    public final int kind;

    public DialogMessageRunnable(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                TextView statusView = (TextView) target;
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("Failed to export as Lanlario file");
                break;
            default:
                CoreActivity activity = (CoreActivity) target;
                BaseScreen screen = activity.currentConfiguration;
                // With no current configuration nothing is reapplied.
                if (screen != null) {
                    activity.applyConfiguration(activity.findConfiguration(screen.tag));
                }
        }
    }
}
