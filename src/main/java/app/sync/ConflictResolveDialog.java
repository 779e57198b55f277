/*
 * Shows a modal dialog that lets the user choose how to resolve a sync conflict for one file. Each
 * SyncOption becomes an item in a drop-down menu. Choosing an item stores that option in the
 * shared MutableHolder and shows its description. OK, or a cancel, passes the option the holder
 * holds at that moment to the BlockingValue through OptionSelectCallback.
 */
package app.sync;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ui.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

import app.util.callback.VoidCallback;
import app.core.BlockingValue;
import app.core.MutableHolder;
import app.core.TextMeasurer;
import app.sync.files.ManagedFile;
import ui.CancelListener;
import ui.DismissAndRunListener;

public final class ConflictResolveDialog implements Runnable {
    public final CoreActivity activity;
    public final ManagedFile file;
    public final String path;
    public final List<SyncOption> options;
    public final MutableHolder holder;
    public final BlockingValue callback;

    public ConflictResolveDialog(
        CoreActivity activity,
        ManagedFile file,
        String path,
        ArrayList<SyncOption> options,
        MutableHolder holder,
        BlockingValue callback
    ) {
        this.activity = activity;
        this.file = file;
        this.path = path;
        this.options = options;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        String title = "Resolve sync conflict: " + file.getDisplayName();
        VoidCallback okCallback = new OptionSelectCallback(callback, holder);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View content = TextMeasurer.inflateView(activity, R.layout.options_dialog, null, true);
        TextView titleView = (TextView) content.findViewById(R.id.options_title);
        TextView descriptionView = (TextView) content.findViewById(R.id.options_description);
        TextView optionDescriptionView = (TextView) content.findViewById(R.id.option_description);
        DropDownMenu menu = (DropDownMenu) content.findViewById(R.id.options_menu);
        Button ok = (Button) content.findViewById(R.id.options_ok);

        titleView.setText(title);
        descriptionView.setText(path);
        builder.setView(content);

        AlertDialog dialog = builder.create();

        // Every item gets its own OptionSelectedCallback but shares one holder and one description
        // view, so the most recent selection is the one OK delivers.
        for (SyncOption opt : options) {
            menu.addItem(opt.title, new OptionSelectedCallback(holder, opt, optionDescriptionView));
        }
        menu.select(0);

        // The OK button and the cancel listener wrap the same okCallback, so either route hands
        // the holder's current option to the BlockingValue.
        ok.setOnClickListener(new DismissAndRunListener(dialog, okCallback));
        dialog.setOnCancelListener(new CancelListener(okCallback));
        // Back-press and outside-touch cancelling are turned off, so the OK button is the normal
        // way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
