/*
 * Matches a data file whose backing file's path equals path exactly, with no normalising.
 */
package app.query;

import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.util.callback.Transformer;

/**
 * Finds the data file stored at a path, such as the focus path kept in the preferences; other
 * files give null, so ImfFolder.search goes on.
 */
public final class NameQuery implements Transformer<ImfDataFile, ImfFolder, ImfDataFile> {
    public final String path;

    public NameQuery(String path) {
        this.path = path;
    }

    @Override
    public Object apply(Object folder, ImfDataFile file) {
        // Files with no backing file never match; the folder argument is not used.
        return file.file != null && file.file.getPath().equals(path) ? file : null;
    }
}
