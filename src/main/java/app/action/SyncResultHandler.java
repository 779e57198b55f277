/*
 * Reports the outcome of a sync run to the user, then releases the queued task that started it. A
 * failed connection shows an error dialog unless the sync was cancelled. A successful one shows a
 * summary only when the post-sync report setting is on. After either branch, the loading screen is
 * hidden and the queued task is completed.
 */
package app.action;

import app.auth3.PendingSignInCallback;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.sync.SyncState;
import app.sync.files.ManagedFile;
import app.util.callback.Callback;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import ui.Dialogs;

import java.util.HashSet;
import java.util.Set;

public final class SyncResultHandler implements Callback {
    public final CoreActivity activity;
    public final QueuedTask listener;

    public SyncResultHandler(CoreActivity coreActivity, QueuedTask task2) {
        this.activity = coreActivity;
        this.listener = task2;
    }

    @Override // app.util.callback.Callback
    public final void call(Object result) {
        SyncState state = (SyncState) result;
        CoreActivity activity = this.activity;
        if (!state.connected) {
            if (!SyncEngine.cancelled) {
                String error = state.errorMessage;
                // A null or empty message falls back to the bare failure text.
                if (error != null && !error.isEmpty()) {
                    Dialogs.showMessageDialog(activity, "Sync failed: ".concat(error), null);
                } else {
                    Dialogs.showMessageDialog(activity, "Sync failed", null);
                }
            }
        } else if ((Boolean) SyncEngine.postSyncReportSetting.get()) {
            Set changedFiles = state.entries;
            String message;
            // The header counts all entries, while the lines below list only user files, so the
            // count can exceed the names shown. For example, 5 entries with 2 user uploads prints
            // 5 and then two Uploaded lines.
            if (changedFiles.isEmpty()) {
                message = "No changes detected";
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(changedFiles.size());
                builder.append(" total files synced:\n\n");
                // pendingIds are reported as uploads, and removedIds as downloads.
                for (ManagedFile file : (HashSet<ManagedFile>) state.pendingIds) {
                    if (file.isUserFile()) {
                        builder.append("Uploaded: ");
                        builder.append(file.getDisplayName());
                        builder.append('\n');
                    }
                }
                for (ManagedFile file : (HashSet<ManagedFile>) state.removedIds) {
                    if (file.isUserFile()) {
                        builder.append("Downloaded: ");
                        builder.append(file.getDisplayName());
                        builder.append('\n');
                    }
                }
                builder.append('\n');
                Set resources = state.changes;
                // The resource count line is added only when at least one resource changed.
                if (!resources.isEmpty()) {
                    builder.append(resources.size());
                    builder.append(" resources synced\n");
                }
                message = builder.toString();
            }
            Dialogs.showMessageDialog(activity, message, null);
        }
        CoreActivity.postTask("Hide_Loading_Screen", new PendingSignInCallback(activity, "on_sync"));
        // The queued task is completed last, after the dialog and the hide task have been posted.
        this.listener.complete();
    }
}
