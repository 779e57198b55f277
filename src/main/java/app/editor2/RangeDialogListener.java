/*
 * Click handler with two jobs chosen by kind, and target's type must match kind or the cast throws
 * ClassCastException. Kind 0 builds and shows a dialog asking for a page range in the PagesEditor
 * target. Any other kind dismisses the AlertDialog passed as target. The OK button's
 * SelectRangeConfirmListener does the checking and the selecting.
 */
package app.editor2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.R;

public final class RangeDialogListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public RangeDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:

                PagesEditor controller = (PagesEditor) target;

                AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
                View dialogView = controller.inflateView(R.layout.select_range_dialog, null, true);

                TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

                EditText startField = (EditText) dialogView.findViewById(R.id.input_range_start);
                EditText endField = (EditText) dialogView.findViewById(R.id.input_range_end);

                Button cancelButton = (Button) dialogView.findViewById(R.id.input_cancel_button);
                Button okButton = (Button) dialogView.findViewById(R.id.input_ok_button);

                TextView messageText = (TextView) dialogView.findViewById(R.id.input_message_text);

                builder.setView(dialogView);

                AlertDialog dialog = builder.create();
                // The title names the current page count, e.g. "Select range between 1 and 12:"
                // for a twelve-page source.
                title.setText("Select range between 1 and " + controller.pageSource.getPageCount() + ":");

                cancelButton.setOnClickListener(new com.google.android.material.search.l_2(dialog, 2));
                // The confirm listener gets the dialog so it can dismiss it once a range is
                // accepted; on bad input the dialog stays open.
                okButton.setOnClickListener(new SelectRangeConfirmListener(controller, startField, endField, messageText, dialog));

                dialog.show();
                return;

            default:

                ((AlertDialog) this.target).dismiss();
                return;

        }
	}

}
