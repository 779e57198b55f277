/*
 * Copies a backup into the root folder under a name that does not clash with what is already
 * there, and reports the outcome in a message.
 */
package app.files.browser;

import android.view.MenuItem;

import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfDataFile;

public final class CopyToHomeMenuListener implements MenuItem.OnMenuItemClickListener {
    public final BackupListPanel.BackupEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        BackupListPanel.BackupEntry entry = item;
        ImfDataFile file = entry.file2;
        // Declared outside the try so the success message after it can use the chosen name.
        String uniqueName;

        BackupListPanel panel = entry.panel;
        try {
            uniqueName = FileUtils.uniqueName(panel.coreConfig.getRootFolder(), file.getName());
            panel.coreConfig.getRootFolder().replaceResource(file, uniqueName);
        } catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred during copying backup.", e);
            CoreActivity.showMessage("Error occurred during copying");
            return true;
        }

        CoreActivity.showMessage("File copied as " + uniqueName);
        return true;
    }

    public CopyToHomeMenuListener(BackupListPanel.BackupEntry item) {
        this.item = item;
    }
}
