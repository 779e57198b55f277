/*
 * Turns each ImfDataFile from a backup listing into a BackupEntry bound to the given panel, as the
 * map step in BackupListPanel.loadBackups.
 */
package app.files.browser;

import java.util.function.Function;

import app.imf.file.ImfDataFile;

public final class BackupItemMapper implements Function {
    public final BackupListPanel panel;

    @Override
    public final Object apply(Object obj) {
        ImfDataFile backup = (ImfDataFile) obj;
        BackupListPanel panel = this.panel;
        return panel.new BackupEntry(panel.controller, backup);
    }

    public BackupItemMapper(BackupListPanel panel) {
        this.panel = panel;
    }
}
