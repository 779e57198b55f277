/*
 * Handles the outcome of a background sync for a SyncService. Success is only logged. Failure
 * posts a ServiceRunner of kind 2 to the service's handler and logs an error.
 */
package app.sync;

import com.lanlario.lanlario.data.sync.SyncService;

import app.util.callback.Callback;
import app.core.AppLog;
import runners.ServiceRunner;

public final class SyncResultHandler implements Callback {
    public final SyncService service;

    public SyncResultHandler(SyncService service)
    {
        this.service = service;
    }

    @Override
    public void call(Object o)
    {
        SyncState res = (SyncState) o;
        SyncService service = this.service;

        if (res.connected) {
            AppLog.logInfo("Synced successfully.");
        } else {
            service.handler.post(new ServiceRunner(service, 2));
            AppLog.logError("Sync failed.");
        }

        // The data model is closed and its field cleared on both outcomes, so after each sync the
        // service no longer holds a model.
        service.dataModel.close();
        service.dataModel = null;
    }
}
