/*
 * Runnable whose integer kind picks its action. Kind 0 posts a t1_2 built from the SyncService
 * onto that service's handler. Any other kind binds a new StartScreen to the StartPage.
 * SyncServiceRunnable queues kind 0 after startSync returns normally.
 */
package app.sync;

import androidx.appcompat.widget.t1_2;

import com.lanlario.lanlario.data.sync.SyncService;

import app.export.ui.StartPage;
import app.start.files.StartScreen;

public final class SyncPostRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public SyncPostRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // kind selects which action this runnable performs on its payload
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SyncService service = (SyncService) payload;
                service.handler.post(new t1_2(service, 1));
                break;
            }
            default: {
                StartPage presenter = (StartPage) payload;
                // The null check keeps an existing file presenter from being replaced.
                if (presenter.filePresenter == null) {
                    presenter.bindFiles(new StartScreen(presenter));
                }
                break;
            }
        }
    }
}
