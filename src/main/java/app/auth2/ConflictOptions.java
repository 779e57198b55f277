/*
 * Wraps the SyncOption list that the conflict dialog shows; the list reference is kept as given.
 */
package app.auth2;

import java.util.List;

import app.sync.SyncOption;

/**
 * The options offered by the sync conflict dialog, filled by SyncFile.addConflictOptions and its
 * overrides.
 */
public final class ConflictOptions {
    public final List<SyncOption> items;

    public ConflictOptions(List<SyncOption> items) {
        this.items = items;
    }
}
