/*
 * Kind 1 shuts a SyncService down in three steps: it releases the service's file lock, leaves the
 * foreground and removes its notification, then stops the service. Other kinds do nothing.
 */
package androidx.appcompat.widget;

import com.lanlario.lanlario.data.sync.SyncService;

/**
 * A runnable of the app (shrunk name). Kind 1: the background sync has returned, so the service
 * gives back the file lock, leaves the foreground and stops.
 */
public final class t1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public t1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void run() {
        switch (kind) {
            case 1: {
                SyncService service = (SyncService) target;
                // The lock is given back before the service stops itself.
                service.fileLock.release();
                service.stopForeground(true);
                service.stopSelf();
                return;
            }
        }
    }
}
