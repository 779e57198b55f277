/*
 * Single remote item with metadata, etag, timestamp and a hash contribution; isFolder checks
 * whether the runtime class implements RemoteFolder.
 */
package app.remote;

import java.io.IOException;


public interface RemoteNode {
    void delete() throws IOException;

    default boolean isFolder() {
        return RemoteFolder.class.isAssignableFrom(getClass());
    }

    default String name() {
        return getMetadata().name;
    }

    String getEtag();

    int combineHash(int h);

    app.drive.RemoteNode getMetadata();
    long getTimestamp();
}
