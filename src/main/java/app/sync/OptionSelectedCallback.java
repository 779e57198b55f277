/*
 * Runs when a drop-down item is chosen. It records that item's SyncOption in the shared holder,
 * where OptionSelectCallback later reads it, and shows the option's description.
 */
package app.sync;

import android.widget.TextView;

import app.util.callback.VoidCallback;
import app.core.MutableHolder;

public final class OptionSelectedCallback implements VoidCallback {
    public final MutableHolder holder;
    public final SyncOption option;
    public final TextView view;

    public OptionSelectedCallback(MutableHolder holder, SyncOption option, TextView view) {
        this.holder = holder;
        this.option = option;
        this.view = view;
    }

    @Override
    public void call() {
        holder.setValue(option);

        String description = option.description;
        // A null description clears the view instead of leaving the previous option's text.
        if (description == null) {
            description = "";
        }
        view.setText(description);
    }
}
