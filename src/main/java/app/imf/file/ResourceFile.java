/*
 * Base class for synced files that serve as resources. Its readiness comes from a set of
 * registered CancelSignal accessors: isReady is true when any of them is ready, and isBundled is
 * true when none are registered. Transfers are not performed here; download, upload and write do
 * nothing, and syncRemote only trims duplicate remote nodes and counts a state mismatch.
 * Subclasses supply loading through load2.
 */
package app.imf.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

import app.core.AppLog;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteNode;
import app.resource.CancelSignal;
import app.resource.Resource;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.SyncFile;
import com.lanlario.lanlario.data.sync.SyncEngine;

/**
 * A synced file that serves as a resource.
 */
public abstract class ResourceFile extends SyncFile implements Resource {

    /**
     * Accessors registered through setCancelSignal. isBundled and isReady are derived from this
     * set, and delete empties it.
     */
    public final HashSet<CancelSignal> accessors;

    public ResourceFile(ChildSet factory, File file) {
        super(factory, file);
        accessors = new HashSet<>();
    }


    /**
     * Clearing accessors after deletion leaves isBundled true and isReady false.
     */
    @Override
    public final void delete() {
        super.delete();
        accessors.clear();
    }

    /**
     * @return true if no accessor is registered.
     */
    @Override
    public final boolean isBundled() {
        return accessors.isEmpty();
    }


    @Override
    public abstract void load2() throws Exception;

    @Override
    public final void writeData() {
        // nothing to write
    }

    /**
     * Both transfer methods return true without moving any data.
     */
    @Override
    @Deprecated
    public final boolean downloadFrom(RemoteEntry remote, SyncEngine sync) {
        return true;
    }

    @Override
    @Deprecated
    public final boolean uploadTo(RemoteEntry remote, SyncEngine sync) {
        return true;
    }

    /**
     * Trims remote duplicates and, while the engine is collecting, counts one action when local
     * and remote disagree on having data. It always returns true.
     */
    @Override
    public final boolean syncRemote(RemoteEntry remoteRoot, SyncEngine sync) throws ConcurrentModificationException, IOException {
        final RemoteFile remoteFile = (RemoteFile) remoteRoot.getFirstNode();
        // When several remote nodes share the name, the first in getNodes is kept and every other
        // node is deleted.
        if(remoteRoot.hasMultipleChildren()) {
            AppLog.logError("Failed to naturally resolve copy of name-clashing files. Deleting all but one.");
            final RemoteNode child1 = remoteRoot.getNodes().get(0);
            for(final RemoteNode node: remoteRoot.getNodes()) {
                if(node != child1) {
                    node.delete();
                }
            }
        }
        // For example, a remote size of 10 with a local file that is not open gives true against
        // false, so the sync engine counts one action.
        final boolean remoteHasData = remoteFile != null && remoteFile.getSize() > 0;
        checkOpen();
        // Because of short-circuit evaluation, getSize and isReady are reached only when the file
        // is open.
        final boolean localHasData = open && getSize() > 0 && isReady();
        final boolean differentState = remoteHasData != localHasData;
        if(differentState && sync.collecting) {
            sync.actionCount++;
        }

        return true;
    }

    /**
     * @return true if any registered accessor is ready.
     */
    @Override
    public final boolean isReady() {
        // Returns true as soon as one accessor is ready; with no accessors the loop is skipped and
        // false is returned.
        for(final CancelSignal signal: accessors) {
            if(signal.isReady()) {
                return true;
            }
        }
        return false;
    }



    /**
     * Registers an accessor with this resource. Null accessors are
     * logged and ignored.
     *
     * @param accessor the accessor to register.
     */
    @Override
    public final void setCancelSignal(CancelSignal accessor) {
        // A null accessor is logged and not stored. Because accessors is a HashSet, registering an
        // equal accessor again leaves the set unchanged.
        checkOpen();
        if(accessor == null) {
            AppLog.logError("Registering with null accessor");
        } else {
            accessors.add(accessor);
        }
    }

    @Override
    public final InputStream openStream() throws IOException {
        checkOpen();
        checkOpen();
        return new FileInputStream(file);
    }

    @Override
    public final String getName2() {
        checkOpen();
        return file.getName();
    }

    /**
     * Removal goes through the owning child set rather than deleting the file directly.
     */
    @Override
    public final boolean remove() {
        return factory.reloadEntry(this);
    }
}
