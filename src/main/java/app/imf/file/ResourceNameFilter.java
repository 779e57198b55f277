/*
 * Matches every file name, returning true regardless of its text.
 */
package app.imf.file;

import app.sync.files.FolderNode.NameFilter;

public final class ResourceNameFilter implements NameFilter {

    @Override
    public final boolean matches(String fileName) {
        return true;
    }
}
