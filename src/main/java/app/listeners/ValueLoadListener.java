/*
 * Lets a value loaded from a SerializedObjectFile ask for resources by class and name, passing
 * each request to the file's resource manager together with the file.
 */
package app.listeners;

import app.imf.file.SerializedObjectFile;
import app.resource.Resource;
import app.resource.ResourceProvider;

/**
 * Resolves the resources named by a value loaded from a SerializedObjectFile through the file's
 * resource manager, on the file's behalf.
 */
public final class ValueLoadListener implements ResourceProvider {

    public final SerializedObjectFile<?> file;

    public ValueLoadListener(SerializedObjectFile<?> file) {
        this.file = file;
    }

    @Override
    public <T extends Resource> T getResource(Class<T> cls, String name) {
        // With no resource manager there is nowhere to look, so every request gives null.
        if (file.resourceManager == null) return null;
        return file.resourceManager.getResource(file, cls, name);
    }
}
