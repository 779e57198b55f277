package app.util.callback;

import app.imf.file.ImfDataFile;

/**
 * Applies a transformation to a page object with an ImfDataFile and returns the result as an
 * Object.
 */
public interface Transformer<R, A, T> {

    Object apply(Object page, ImfDataFile file);

}
