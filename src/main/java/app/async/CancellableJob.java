/*
 * Job that can also return a CancellationException through getChildCancellation.
 */
package app.async;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends Job {
    CancellationException getChildCancellation();
}
