/*
 * Orders files newest first by comparing b's last-modified time against a's with Long.compare, so
 * equal times tie and no subtraction can overflow.
 */
package sorting;

import app.sync.files.ManagedFile;

import java.util.Comparator;

/**
 * Start-screen sort mode "Recently modified": newest first.
 */
public final class DateComparator implements Comparator<ManagedFile> {

    @Override
    public int compare(ManagedFile a, ManagedFile b) {
        return Long.compare(b.getLastModified(), a.getLastModified());
    }
}
