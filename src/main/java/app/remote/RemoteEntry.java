/*
 * Named remote entry backed by a list of remote nodes, of which the first is treated as the
 * current one. Default methods build paths through the parent info. Others compare a local file
 * with the remote copy by MD5 and upload when they differ. When the first node is the wrong kind,
 * it is deleted and a new folder or file is created in its place.
 */
package app.remote;

import app.core.AppLog;
import app.core.FileUtils;
import app.sync.files.ManagedFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public interface RemoteEntry {
    String name();

    ArrayList<? extends RemoteNode> getNodes();

    app.drive.RemoteFolder getRoot();
    app.drive.RemoteNode getInfo();

    RemoteEntry getChildNamed(String name);

    default RemoteEntry getChildFor(ManagedFile file) {
        return getChildNamed(file.getName());
    }

    app.drive.RemoteFile createFile(File localFile) throws IOException;
    app.drive.RemoteFolder createFolder() throws IOException;

    default boolean hasChildren() {
        return !getNodes().isEmpty();
    }

    default boolean hasMultipleChildren() {
        return getNodes().size() > 1;
    }

    default String getPath() {
        RemoteEntry parent = getInfo();
        // Recurses through parents, joining with "/": name "a" under a parent whose path is "docs"
        // gives "docs/a"; with no parent it is just the name.
        return parent == null ? name() : parent.getPath() + "/" + name();
    }

    default boolean syncFile(File localFile) throws ConcurrentModificationException, IOException {
        RemoteNode node = getFirstNode();
        // Returns false when the first node is missing or not a file; a missing or directory local
        // file counts as handled and returns true without uploading.
        if(!(node instanceof RemoteFile)) return false;

        RemoteFile asset = (RemoteFile) node;
        if(localFile == null || !localFile.exists() || localFile.isDirectory()) return true;

        String md5 = asset.getChecksum();
        if (!md5.equals(FileUtils.computeFileMd5(localFile))) {
            asset.upload(localFile);
        }
        return true;
    }

    /**
     * Deletes all remote files referenced by this entry.
     */
    default void delete() throws IOException {
        for (RemoteNode node : getNodes()) node.delete();
    }

    default RemoteFolder getFolder() throws IOException {
        RemoteNode node = getFirstNode();
        if (node instanceof RemoteFolder) return (RemoteFolder) node;

        if (node != null) {
            AppLog.logError("Expected folder in remote path. Replacing");
            node.delete();
        }
        return createFolder();
    }

    default RemoteFile getOrCreateFile(File file) throws ConcurrentModificationException, IOException {
        RemoteNode node = getFirstNode();
        // A first node of the wrong kind is deleted and replaced; an existing remote file is
        // synced with the local file when that is an existing regular file, then returned.
        if (node != null) {
            if (node instanceof RemoteFile) {
                RemoteFile asset = (RemoteFile) node;
                if (file != null && file.exists() && !file.isDirectory()) {
                    String md5 = asset.getChecksum();
                    if (!(md5.equals(FileUtils.computeFileMd5(file)))) asset.upload(file);
                }
                return (RemoteFile) node;
            } else {
                AppLog.logError("Expected data file in remote path. Replacing.");
                node.delete();
            }
        }
        return createFile(file);
    }

    default RemoteNode getFirstNode() {
        List<? extends RemoteNode> nodes = getNodes();
        return nodes.size() > 0 ? nodes.get(0) : null;
    }

    default int hash() {
        String name = name();
        int h = name.hashCode();
        // Starts from the name's hash and XORs in what each node's combineHash returns for the
        // running hash.
        for (RemoteNode node : getNodes()) h ^= node.combineHash(h);
        return h;
    }
}
