/*
 * Answers the wrapped BlockingValue with false when called; MovedFileDialog uses it for its
 * Restore button.
 */
package app.sync;

import app.util.callback.VoidCallback;
import app.core.BlockingValue;

public final class FalseCallback implements VoidCallback {
    public final BlockingValue callback;

    public FalseCallback(BlockingValue callback)
    {
        this.callback = callback;
    }

    @Override
    public void call()
    {
        callback.accept(false);
    }
}
