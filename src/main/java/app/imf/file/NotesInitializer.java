/*
 * Prepares a folder by copying the resource cache from the given defaults and setting a fixed
 * display name.
 */
package app.imf.file;

import java.util.function.Consumer;

public final class NotesInitializer implements Consumer<ImfFolder> {

    public final DataModel defaults;

    public NotesInitializer(DataModel defaults) {
        this.defaults = defaults;
    }

    @Override
    public final void accept(ImfFolder folder) {
        folder.resourceManager = defaults.resourceManager;
        // Set the display name.
        folder.displayName = "My Notes";
    }
}
