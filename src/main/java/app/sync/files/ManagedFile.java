/*
 * Base for a file or folder held by a parent child set. It tracks whether the backing java.io.File
 * is open (known to exist) and whether the handle is closed (file set to null). load() creates a
 * missing file after loading the owner folder. open() then notifies the parent's listener and
 * loadedEntries observers before the subclass hook onOpened, while delete() removes the file from
 * disk and notifies pendingEntries. sync() checks that the remote name matches, delegates to the
 * subclass syncRemote and records the file state in the engine. Most accessors call checkOpen
 * first, so any use after close() throws FileClosedException.
 */
package app.sync.files;

import com.lanlario.lanlario.data.FileClosedException;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.FileUtils;
import app.core.PathFormatter;
import app.util.observers.ObserverList;
import app.remote.RemoteEntry;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.function.Consumer;

public abstract class ManagedFile {
    /**
     * Null for a root. When set, it supplies the owner folder used by load() and getFullPath(),
     * and the listener and observer lists notified on open and delete.
     */
    public final FolderNode.ChildSet<?> parent;
    /**
     * True once the file is known to exist on disk and has been opened; this is separate from the
     * closed state, which is file being null.
     */
    public boolean open = false;
    public File file;

    public ManagedFile(FolderNode.ChildSet<?> parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    /**
     * SyncFile.downloadFrom skips session.confirmChange and releases the file directly whenever
     * this returns false, which this base version always does.
     */
    public boolean needsSync() {
        checkOpen();
        return false;
    }

    public abstract void create() throws IOException;

    public abstract void onOpened();

    public void onBeforeRename() {
    }

    public void delete() {
        checkOpen();
        // Deleting a file that is not open does nothing, so a second delete is a no-op.
        if (this.open) {
            AppLog.logInfo("Deleting: " + PathFormatter.format(getName()));
            FileUtils.deleteRecursively(this.file);
            this.open = false;
            FolderNode.ChildSet<?> childSet = this.parent;
            // open was just cleared, so the inner test passes; the pendingEntries observers are
            // notified only while the parent still contains this entry.
            if (childSet != null && childSet.contains(this)) {
                checkOpen();
                if (!this.open) {
                    ((ObserverList) childSet.pendingEntries).notifyObservers(this);
                }
            }
        }
    }

    public void close() {
        this.file = null;
    }

    public void markAbsent() {
        // Called after a successful rename: the old path must no longer exist, or hardAssert
        // fails.
        CommonUtils.hardAssert(!this.file.exists());
        this.open = false;
    }

    public final void open() {
        // An already open file is not re-checked; otherwise openness is taken from whether the
        // file exists on disk, and the assert then requires that it does.
        if (!this.open) {
            this.open = this.file.exists();
        }
        CommonUtils.hardAssert(this.open);
        FolderNode.ChildSet<?> parentChildren = this.parent;
        if (parentChildren != null) {
            // The listener runs before the loadedEntries observers and before onOpened.
            Consumer<?> listener = parentChildren.listener;
            if (listener != null) {
                ((Consumer) listener).accept(this);
            }
        }
        if (this.open) {
            if (parentChildren != null) {
                checkOpen();
                if (this.open) {
                    ((ObserverList) parentChildren.loadedEntries).notifyObservers(this);
                }
            }
            onOpened();
        }
    }

    /**
     * A file with a parent is handed back to it through reloadEntry; a parentless file is deleted
     * from disk instead.
     */
    public final void release() {
        checkOpen();
        if (this.parent != null) {
            this.parent.reloadEntry(this);
        } else {
            delete();
        }
    }

    public final void load() throws IOException {
        checkOpen();
        if (!this.open) {
            // The owner folder is loaded first so that its directory exists before create() makes
            // this file inside it.
            if (!this.file.exists()) {
                FolderNode.ChildSet<?> parentChildren = this.parent;
                if (parentChildren != null) {
                    parentChildren.owner.load();
                }
                create();
            }
            CommonUtils.hardAssert(this.file.exists());
            // open is set before open() so that open() skips its own exists check and goes
            // straight to notifying.
            this.open = true;
            open();
        }
    }

    public final void checkOpen() {
        if (this.file == null) {
            throw new FileClosedException();
        }
    }

    /**
     * Data is saved and unloaded through onBeforeRename before the rename. On success the handle
     * is marked absent, but file keeps the old path, so this object then describes a missing file.
     */
    public final boolean moveTo(String newPath) {
        checkOpen();
        File newFile = new File(newPath);
        AppLog.logInfo("Moving: " + PathFormatter.format(getFullPath()));
        onBeforeRename();
        if (!this.file.renameTo(newFile)) {
            AppLog.logWarning("Rename failed.");
            return false;
        }
        markAbsent();
        return true;
    }

    /**
     * True for the user's own documents, as opposed to resources or settings files.
     */
    public boolean isUserFile() {
        return false;
    }

    public String getDisplayName() {
        checkOpen();
        return getName();
    }

    public final String resolvePath(String sub) {
        checkOpen();
        // Example: for file /data/notes and sub "a.png" the result is /data/notes/a.png.
        return this.file.getPath() + "/" + sub;
    }

    public final File childFile(String sub) {
        checkOpen();
        return new File(resolvePath(sub));
    }

    public final long getLastModified() {
        checkOpen();
        checkOpen();
        return this.file.lastModified();
    }

    public abstract boolean isDirectory();

    public abstract boolean syncRemote(RemoteEntry remoteEntry, SyncEngine syncEngine) throws ConcurrentModificationException, IOException;

    public final void sync(RemoteEntry remoteFile, SyncEngine session) throws ConcurrentModificationException, IOException {
        checkOpen();
        // The name check applies only to entries that have a root; for example, a local file a.txt
        // synced against a remote b.txt throws IOException.
        if (remoteFile.getRoot() != null && !remoteFile.name().equals(getName())) {
            throw new IOException("RemotePath name does not match file");
        }
        // State is recorded only when no cancel is set, syncRemote reports success and the engine
        // is not in its collecting pass, which only counts actions.
        if (!SyncEngine.cancelled && syncRemote(remoteFile, session) && !session.collecting) {
            session.updateFileState(this, remoteFile);
        }
    }

    public final String getName() {
        checkOpen();
        return this.file.getName();
    }

    public final String getFullPath() {
        checkOpen();
        // Builds the path by recursing through the owners. A parentless file x gives /x, and its
        // child y gives /x/y.
        return (this.parent != null ? this.parent.owner.getFullPath() : "") + '/' + getName();
    }
}
