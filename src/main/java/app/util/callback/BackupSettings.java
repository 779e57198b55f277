/*
 * Holds the preferences for automatic file backups as interface constants, each built once by a
 * static factory method: a boolean switch that is on by default, and a choice of the maximum
 * number of backups.
 */
package app.util.callback;

import app.core.CommonUtils;
import app.prefs.BooleanPref;
import app.prefs.SelectionPref;

import java.security.SecureRandom;

public interface BackupSettings {

    BooleanPref ENABLE_AUTO_BACKUPS = createEnableAutoBackups();

    static BooleanPref createEnableAutoBackups() {
        return new BooleanPref("enable_auto_backups", Boolean.TRUE);
    }

    SelectionPref<Integer> MAX_BACKUP_NUM = createMaxBackupNum();

    static SelectionPref<Integer> createMaxBackupNum() {
        String[] labels = {"5", "10", "30"};
        SecureRandom random = CommonUtils.random;
        Integer[] values = {5, 10, 30};
        // Labels line up with values by position, so the label "10" at index 1 names the value 10.
        return new SelectionPref<>("file_backup_max_num", 1, labels, values);
    }

}
