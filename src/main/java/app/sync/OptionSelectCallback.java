/*
 * Reads the SyncOption held in the shared holder and passes it to the BlockingValue.
 * ConflictResolveDialog runs this both on OK and on cancel.
 */
package app.sync;

import app.util.callback.VoidCallback;
import app.core.BlockingValue;
import app.core.MutableHolder;

public final class OptionSelectCallback implements VoidCallback {
    public final BlockingValue callback;
    public final MutableHolder holder;

    public OptionSelectCallback(BlockingValue callback, MutableHolder holder)
    {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void call()
    {
        SyncOption option = (SyncOption) holder.value;
        callback.accept(option);
    }
}
