/*
 * Defers a call on the SyncService by kind: run acts only for kind 2, passing the stored service
 * to the static showFailureNotification, and every other kind does nothing.
 */
package runners;

import com.lanlario.lanlario.data.sync.SyncService;

/**
 * Work posted to the sync service's handler, picked by kind. Kind 2, after a failed sync: shows the
 * "Sync failed" notification.
 */
public final class ServiceRunner implements Runnable {
    public final SyncService service;
    public final int kind;

    public ServiceRunner(SyncService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            SyncService.showFailureNotification(service);
        }
    }
}
