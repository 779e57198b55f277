/*
 * Gives each ImfDataFile added to an ImfDocumentStore the store's resource cache, read at call
 * time. When the store has no cache, the file keeps its current one and an error is logged.
 */
package app.imf.file;

import java.util.function.Consumer;

import app.core.AppLog;
import app.resource.ResourceCache;

public final class ResourceManagerAssigner
        implements Consumer {

    public final ImfDocumentStore owner;

    public ResourceManagerAssigner(ImfDocumentStore owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object syncFile) {
        ImfDataFile file = (ImfDataFile) syncFile;
        ResourceCache resourceManager = owner.resourceManager;
        if (resourceManager == null) {
            AppLog.logError("Assigning null ResourceManager to ImfDataFile.");
        } else {
            file.resourceManager = resourceManager;
        }
    }
}
