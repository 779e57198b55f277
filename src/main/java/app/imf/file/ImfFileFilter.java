/*
 * Filters child names for ImfDocumentStore's backup set. The match is case-sensitive, so "a.IMF"
 * is rejected.
 */
package app.imf.file;

import app.sync.files.FolderNode;

/**
 * Accepts file names with the ".imf" extension.
 */
public final class ImfFileFilter implements FolderNode.NameFilter {

    @Override
    public boolean matches(String name) {
        return name.endsWith(".imf");
    }
}
