/*
 * Declares the contract only; UndoStack implements it in memory, returning null from getObject2
 * and ignoring queued writes.
 */
package imf.file;

import app.document.ImfObject;
import app.document.ResourceElement;
import app.resource.Resource;
import imf.primitive.Primitive;

/**
 * The file that ImfObjects and Primitives belong to. It loads objects by uid and offset, queues
 * the writes they request, keeps the resource registry and collects the read log.
 */
public interface ImfFile2 {

    /**
     * With quiet set, UndoStack's version logs nothing when it finds no object.
     */
    ImfObject getObject2(int uid, long fileOffset, boolean quiet);

    void queueUpdate(Primitive primitive);

    void queueAttach(ImfObject object);

    void queueDetach(ImfObject object);

    void logError(String error);

    void logInfo(String info);

    Resource loadResource(String uri);

    ResourceElement getResource(String uri);

    void registerResource(ResourceElement resource, boolean unregistered);

    void deregisterResource(ResourceElement resource);
}
