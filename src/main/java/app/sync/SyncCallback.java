/*
 * Action attached to each SyncOption; complete may throw IOException.
 */
package app.sync;

import java.io.IOException;

public interface SyncCallback {
    void complete() throws IOException;
}
