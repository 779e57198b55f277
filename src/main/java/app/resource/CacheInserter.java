/*
 * Stores each ResourceFile passed to invoke in the shared ResourceCache map under its getName2
 * key, replacing any entry of that name, then returns true.
 */
package app.resource;

import app.imf.file.ResourceFile;
import app.util.listeners.BooleanListener;

public final class CacheInserter implements BooleanListener {

    public final ResourceCache loader;

    public CacheInserter(ResourceCache loader) {
        this.loader = loader;
    }

    @Override
    public boolean invoke(Object resource) {
        ResourceFile rc = (ResourceFile) resource;
        loader.cache.put(rc.getName2(), rc);
        return true;
    }
}
