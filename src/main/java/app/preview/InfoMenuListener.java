/*
 * Handles the Info menu item of a file preview. It builds a text with the data file's display
 * name, full path, size in bytes, last-modified time and checksum. It then shows that text in a
 * message dialog on the start page's activity.
 */
package app.preview;

import android.os.Build;
import android.text.format.DateFormat;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.core.CommonUtils;
import app.core.DateTimeUtils;

import com.lanlario.lanlario.CoreActivity;

import java.security.SecureRandom;
import java.time.format.FormatStyle;
import java.util.Date;

import ui.Dialogs;

/**
 * Shows a dialog with the details of the previewed file.
 */
public final class InfoMenuListener implements MenuItem.OnMenuItemClickListener {

    public final FilePreview preview;

    public InfoMenuListener(@NonNull final FilePreview preview) {
        this.preview = preview;
    }

    @Override
    public final boolean onMenuItemClick(@NonNull final MenuItem menuItem) {
        CoreActivity activity = preview.host.activity;
        // The text is built in display order; the checksum goes last because it is computed
        // separately and may fail.
        final StringBuilder metaString =
                new StringBuilder("Name: ")
                        .append(preview.file2.getDisplayName())
                        .append("\nPath: ")
                        .append(preview.file2.getFullPath())
                        .append("\nRaw Size: ")
                        .append(preview.file2.getSize())
                        .append(" bytes\nLast Modified: ");
        long lastModified = preview.file2.getLastModified();
        SecureRandom random = CommonUtils.random;
        Date date = new Date(lastModified);
        if (Build.VERSION.SDK_INT >= 26) {
            DateTimeUtils.localizedFormatter(FormatStyle.MEDIUM);
        }
        // The date uses a fixed pattern of weekday, day, month and 12-hour time, the same as the
        // date on the file list cards.
        metaString.append(DateFormat.format("EEE dd MMM, hh:mm", date).toString()).append("\nChecksum: ");
        String checksum;
        // Any checksum failure ends the click as handled, so no dialog appears for that click.
        try {
            checksum = preview.file2.computeChecksum();
        } catch (Exception e) {
            return true;
        }
        // The dialog is shown only after the checksum has been computed and appended to the text.
        Dialogs.showMessageDialog(activity, metaString.append(checksum).toString(), null);
        // Returning true marks the menu click as handled.
        return true;
    }
}
