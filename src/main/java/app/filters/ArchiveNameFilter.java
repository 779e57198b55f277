/*
 * Decides by name alone; no check is made against the file system.
 */
package app.filters;

import app.sync.files.FolderNode;

/**
 * Accepts the names of the legacy backup archive folders kept in the backups folder: every
 * visible folder, since only note files there carry the ".imf" extension.
 */
public final class ArchiveNameFilter implements FolderNode.NameFilter {

    @Override
    public boolean matches(String name) {
        // The check is case-sensitive: "page.imf" and ".cache" are rejected, while "backup1" and
        // "PAGE.IMF" pass.
        return !name.startsWith(".") && !name.endsWith(".imf");
    }
}
