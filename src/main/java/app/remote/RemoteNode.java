package app.remote;

import java.io.IOException;

import app.drive.DriveNode;

public interface RemoteNode {
    void delete() throws IOException;

    default boolean isFolder() {
        // Decided by runtime type, so any class implementing RemoteFolder counts as a folder,
        // subclasses included.
        return RemoteFolder.class.isAssignableFrom(getClass());
    }

    default String name() {
        return getMetadata().name;
    }

    String getPath();

    int combineHash(int h);

    DriveNode getMetadata();
    long getTimestamp();
}
