/*
 * Handles the Export menu item of a file preview by showing a dialog that offers export as a
 * Lanlario file or as PDF, plus a cancel button. Each export option gets its own click listener,
 * built from the start page, the dialog and the previewed data file.
 */
package app.preview;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.export.ui.PdfExportClickListener;
import app.export.ui.LanlarioExportClickListener;
import app.export.ui.StartPage;

import com.lanlario.lanlario.R;

import app.editor2.TaggedClickListener;

public final class ExportMenuListener implements MenuItem.OnMenuItemClickListener {

    public final FilePreview preview;

    public ExportMenuListener(@NonNull final FilePreview preview) {
        this.preview = preview;
    }

    @Override
    public final boolean onMenuItemClick(@NonNull final MenuItem menuItem) {
        FilePreview p = preview;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(p.host.activity);
        StartPage startPage = p.host;
        View dialogView = startPage.inflateView(R.layout.export_dialog, null, true);
        dialogBuilder.setView(dialogView);
        // The dialog must exist before the listeners below are built, because each of them is
        // given it.
        AlertDialog dialog = dialogBuilder.create();
        LinearLayout lanlarioExport = dialogView.findViewById(R.id.export_as_lanlario_box);
        LinearLayout pdfExport = dialogView.findViewById(R.id.export_as_pdf_box);
        lanlarioExport.setOnClickListener(new LanlarioExportClickListener(startPage, dialog, p.file2));
        pdfExport.setOnClickListener(new PdfExportClickListener(startPage, dialog, p.file2));
        dialogView
                .findViewById(R.id.export_cancel_button)
                .setOnClickListener(
                        new TaggedClickListener(
                                dialog, 2));
        dialog.show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
