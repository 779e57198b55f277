/*
 * Object loads give null and the three queue calls do nothing, so only the resource methods keep
 * state. That state is a map from identifier to element, filled lazily by getResource and by
 * registerResource, and guarded by this object's lock.
 */
package imf.file;

import java.util.HashMap;

import app.core.AppLog;
import app.document.ImfObject;
import app.document.ResourceElement;
import imf.primitive.Primitive;
import app.resource.Resource;
import app.resource.ResourceCache;

/**
 * An in-memory scratch file: objects copied into it (a clipboard's pages or page objects) live
 * only in memory, so nothing is ever written or loaded by offset. Resources are looked up in the
 * shared resource cache, and each identifier gets one element.
 */
public final class UndoStack implements ImfFile2 {
    public final ResourceCache cache;
    public final HashMap<String, ResourceElement> resources = new HashMap<>();

    public UndoStack(ResourceCache cache) {
        this.cache = cache;
    }

    /** Nothing is stored by offset, so no object can be loaded. */
    @Override
    public ImfObject getObject2(int uid, long fileOffset, boolean quiet) {
        if (!quiet) logError("Scratch file holds no stored objects.");
        return null;
    }

    /** Objects stay in memory, so there is nothing to write. */
    @Override
    public void queueUpdate(Primitive primitive) {
    }

    @Override
    public void queueAttach(ImfObject object) {
    }

    @Override
    public void queueDetach(ImfObject object) {
    }

    @Override
    public void logError(String error) {
        AppLog.logError("UndoStack: " + error);
    }

    @Override
    public void logInfo(String info) {
        AppLog.logInfo("UndoStack: " + info);
    }

    @Override
    public Resource loadResource(String uri) {
        // Without a cache there is nothing to load from, so null is returned.
        return cache != null ? cache.getResource(null, Resource.class, uri) : null;
    }

    @Override
    public synchronized ResourceElement getResource(String uri) {
        ResourceElement resource = resources.get(uri);
        // An unknown identifier gets a new element that is stored at once, so later lookups return
        // the same one; without a cache the lookup only reads the map.
        if (resource == null && cache != null) {
            resource = new ResourceElement(this, uri);
            resources.put(uri, resource);
        }
        return resource;
    }

    @Override
    public synchronized void registerResource(ResourceElement resource, boolean unregistered) {
        // putIfAbsent keeps the first element registered for an identifier.
        resources.putIfAbsent(resource.resourceElement.s, resource);
    }

    @Override
    public synchronized void deregisterResource(ResourceElement resource) {
        // Two-argument remove drops the entry only while the identifier maps to an element equal
        // to this one, so deregistering a second element with the same identifier leaves the first
        // in place.
        resources.remove(resource.resourceElement.s, resource);
    }
}
