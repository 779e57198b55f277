/*
 * Runs one of two jobs chosen by kind, each casting the target to the type it needs. Kind 1
 * expects a SyncService and kind 2 a TextView; any other kind does nothing.
 */
package androidx.appcompat.widget;

import android.widget.TextView;

import com.lanlario.lanlario.data.sync.SyncService;

/**
 * A runnable of the app (shrunk name). Kind 1: the background sync failed, so the "Sync failed"
 * notification is shown and the service stops. Kind 2: the pages screen's PDF import has started,
 * shown in the progress dialog's message line.
 */
public final class s1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public s1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void run() {
        switch(kind) {
            case 1: {
                SyncService service = (SyncService) target;
                // The failure notification goes up before the lock is released and the service
                // stops. After that, the shutdown follows the same order as kind 1 of t1_2.
                SyncService.showFailureNotification(service);
                service.fileLock.release();
                service.stopForeground(true);
                service.stopSelf();
                return;
            }
            case 2: {
                TextView messageView = (TextView) target;
                messageView.setText("Importing pages...");
                messageView.setVisibility(TextView.VISIBLE);
                return;
            }
        }
    }
}
