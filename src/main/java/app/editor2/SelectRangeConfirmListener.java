/*
 * Confirms the select-range dialog. It reads both fields as one-based page numbers, checks them,
 * and adds the covered pages to the editor's selection as zero-based indices. It then refreshes
 * tiles and status and closes the dialog. Any rejected input writes a message into the dialog and
 * leaves it open.
 */
package app.editor2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class SelectRangeConfirmListener implements View.OnClickListener {

    public final PagesEditor host;

    public final EditText startField;

    public final EditText endField;

    public final TextView messageView;

    public final AlertDialog dialog ;

    public SelectRangeConfirmListener(PagesEditor host, EditText startField, EditText endField, TextView messageView, AlertDialog dialog) {
        this.host = host;
        this.startField = startField;
        this.endField = endField;
        this.messageView = messageView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText start = this.startField;
        EditText end = this.endField;
        TextView message = this.messageView;
        PagesEditor host = this.host;

        int startNum;
        int endNum;
        try {
            startNum = Integer.parseInt(start.getText().toString());
            endNum = Integer.parseInt(end.getText().toString());
        } catch (Exception ex) {
            message.setText("Please enter a valid input");
            return;
        }

        // Only start is checked against 1 and only end against the page count; requiring start
        // below end then keeps start in range too.
        if (startNum >= 1 && endNum <= host.pageSource.getPageCount()) {
            // Equal bounds are rejected, so a range always covers at least two pages.
            if (startNum >= endNum) {
                message.setText("Lower bounds must be less than upper bounds.");
                return;
            }

            // Both ends are inclusive: with 10 pages, 3 to 5 adds indices 2, 3 and 4.
            for (int pageIndex = startNum; pageIndex <= endNum; ++pageIndex) {
                host.selectedPages.add(pageIndex - 1);
            }

            host.adapter.updatePageIndices();
            host.updateStatus();
            this.dialog.dismiss();
        } else {
            message.setText("Page numbers out of range.");
            return;
        }

    }

}
