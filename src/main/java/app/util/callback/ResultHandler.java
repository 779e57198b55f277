/*
 * Receives a font source that is produced as a result.
 */
package app.util.callback;

import app.resource.FontSource;

public interface ResultHandler {

    void onResult(FontSource source);

}
