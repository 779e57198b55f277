/*
 * Adapts a comparator over files to FileListItem objects by comparing their file fields, so
 * StartScreen can sort list items with its file sort preference.
 */
package app.start.files;

import app.preview.FileListItem;

import java.util.Comparator;

public final class FileItemComparator implements Comparator {
    
    public final Comparator comparator;
    
    public FileItemComparator(Comparator comparator) {
        this.comparator = comparator;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        FileListItem a = (FileListItem) o1, b = (FileListItem) o2;
        return comparator.compare(a.file, b.file);
    }
}
