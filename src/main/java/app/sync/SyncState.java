/*
 * Mutable result of one sync: the files touched, the pending and removed id sets, whether the
 * connection succeeded, and an error message that the result handlers read.
 */
package app.sync;

import java.util.HashSet;
import java.util.LinkedHashSet;

import app.imf.file.ResourceFile;
import app.sync.files.SyncFile;

public final class SyncState {
    public final LinkedHashSet<SyncFile> entries = new LinkedHashSet<>();
    public final HashSet pendingIds = new HashSet();
    public final HashSet removedIds = new HashSet();
    public final LinkedHashSet<ResourceFile> changes = new LinkedHashSet<>();
    public boolean connected = false;
    public String errorMessage;

    /**
     * Adds to both insertion-ordered sets, so a repeated entry is stored once and keeps its first
     * position.
     */
    public void addEntry(ResourceFile entry) {
        changes.add(entry);
        entries.add(entry);
    }
}
