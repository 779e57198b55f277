/*
 * Predicate for the backup list: with no source file every backup passes, otherwise a backup
 * passes only when its meta id equals the source file's.
 */
package app.files.browser;

import java.util.function.Function;

import app.imf.file.ImfDataFile;

public final class SameFileFilter implements Function {
    public final BackupListPanel panel;

    @Override
    public final Object apply(Object obj) {
        ImfDataFile f = (ImfDataFile) obj;
        ImfDataFile sourceFile = panel.file;
        boolean same;
        if (sourceFile != null) {
            // Both files are loaded before their imfFile meta is read.
            sourceFile.loadData();
            long sampleId = sourceFile.imfFile.meta.id.value;

            f.loadData();
            if (sampleId != f.imfFile.meta.id.value)
                same = false;
            else
                same = true;
        } else {
            same = true;
        }

        return same;
    }

    public SameFileFilter(BackupListPanel panel) {
        this.panel = panel;
    }
}
