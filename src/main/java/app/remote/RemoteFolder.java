/*
 * Remote folder that finds children by name and derives a hash from its etag, its timestamp and
 * the hashes of its non-empty children, skipping one named ".properties".
 */
package app.remote;

import java.util.ArrayList;

import app.imf.file.ResourceFile;

public interface RemoteFolder extends RemoteNode {
    @Override
    default int combineHash(int h) {
        for (RemoteEntry node : getChildren()) {
            if (node.hasChildren() && !node.name().equals(".properties")) h ^= node.hash();
        }

        return h ^ getEtag().hashCode() ^ Long.hashCode(getTimestamp());
    }

    ArrayList<? extends RemoteEntry> getChildren();
    app.drive.RemoteNode getChildNode(String name);

    default RemoteEntry findEntry(ResourceFile file) {
        return getChildNode(file.getName());
    }

    default boolean contains(String name) {
        for (RemoteEntry c : getChildren()) {
            // Only entries with at least one node count as present.
            if (c.hasChildren() && c.name().equals(name)) return true;
        }
        return false;
    }

    /**
     * Flattens one level: the nodes of each direct child, folders included, but not their
     * descendants.
     */
    default ArrayList<RemoteNode> getAllFiles() {
        ArrayList<RemoteNode> result = new ArrayList<>();
        for (RemoteEntry entry : getChildren()) {
            result.addAll(entry.getNodes());
        }
        return result;
    }
}
