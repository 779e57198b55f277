package app.util.callback;

import app.imf.file.ImfDataFile;
import app.sync.files.ManagedFile;

import java.io.IOException;

/** Returns an ImfDataFile given the document file path */
public interface DocumentLoader<T extends ManagedFile> {
    /**
     * Failures to read the given path reach the caller as IOException.
     */
    ImfDataFile open(String path) throws IOException;
}
