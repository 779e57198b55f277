/*
 * Folder node for resource files. The type of each child is chosen by file extension through a
 * fixed, unmodifiable table, and each child created is reported to the folder's observers.
 * addResource copies a stream into a new child and loads it, deleting the child when any step
 * fails. syncRemote records the remote folder in the sync engine, and downloadResource later reads
 * it from there to fetch a missing resource on demand. For that reason, downloadResource depends
 * on syncRemote having set sync.localFiles first.
 */
package app.imf.file;

import com.lanlario.lanlario.utils.BenignException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.core.AppLog;
import app.core.CommonUtils;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteNode;
import app.resource.FontFileResource;
import app.resource.ImageResource;
import app.resource.PackResource;
import app.sync.files.FolderNode;
import app.util.observers.ObserverList;
import com.lanlario.lanlario.data.sync.SyncEngine;

/**
 * A managed folder for resource files. The type of each child is chosen
 * by its file extension.
 */
public final class ResourceFolder extends FolderNode {

    /**
     * Maps an extension ("pdf", "img" or "font") to the factory that ResourceFactory uses for it.
     */
    public static final Map<String, ChildFactory<ResourceFile>> handlersByExtension;

    static {
        ChildFactory<PackResource> pdf = PackResource::new;
        ChildFactory<ImageResource> image = ImageResource::new;
        ChildFactory<FontFileResource> font = FontFileResource::new;
        // The double casts widen each subtype factory to ChildFactory<ResourceFile> so that all
        // three fit in one map.
        @SuppressWarnings("unchecked")
        final Map.Entry<String, ChildFactory<ResourceFile>> entries[] = new Map.Entry[]{
                new AbstractMap.SimpleEntry<>("pdf", (ChildFactory<ResourceFile>) (ChildFactory<? extends ResourceFile>) pdf),
                new AbstractMap.SimpleEntry<>("img", (ChildFactory<ResourceFile>) (ChildFactory<? extends ResourceFile>) image),
                new AbstractMap.SimpleEntry<>("font",(ChildFactory<ResourceFile>) (ChildFactory<? extends ResourceFile>) font)
        };
        // Null keys, null values and duplicate keys all throw. Because this runs in a static
        // initializer, such a failure surfaces as ExceptionInInitializerError when the class is
        // first used.
        Map<String, ChildFactory<ResourceFile>> map = new HashMap<>(3);
        for(final Map.Entry<String, ChildFactory<ResourceFile>> entry: entries) {
            String key = entry.getKey();
            Objects.requireNonNull(key);

            ChildFactory<ResourceFile> value = entry.getValue();
            Objects.requireNonNull(value);

            ChildFactory<ResourceFile> oldValue = map.put(key, value);
            if(oldValue != null) {
                throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
        // The map is wrapped as unmodifiable, so callers cannot add or replace handlers.
        handlersByExtension = Collections.unmodifiableMap(map);
    }

    /**
     * Observers receive each child that the files set passes to its consumer, because
     * notifyObservers is given as that consumer.
     */
    public final ObserverList<ResourceFile> events = new ObserverList<>();

    public final MultiChildSet<ResourceFile> files;

    public ResourceFolder(ChildSet<?> factory, File file) {
        super(factory, file);

        // ResourceNameFilter accepts every name, so a child whose extension is not in the handler
        // table fails in ResourceFactory with NullPointerException.
        files = newChildSet(new ResourceNameFilter(), new AlwaysTrueSupplier2(), new ResourceFactory(), events::notifyObservers);
    }

    @Override
    public final boolean syncRemote(RemoteEntry remoteRoot, SyncEngine sync) throws ConcurrentModificationException, IOException {
        super.syncRemote(remoteRoot, sync);
        // Stores the remote folder that downloadResource later reads through sync.localFiles.
        sync.localFiles = remoteRoot.getFolder();
        return true;
    }

    /**
     * Creates a child named name, fills it from input, loads it and returns it as resourceType.
     * Returns null when the name is taken or any step fails.
     */
    @SuppressWarnings("unchecked")
    public final <T extends ResourceFile> T addResource(
            Class<T> resourceType,
            String name, InputStream input
    ) {
        if(hasChild(name)) {
            AppLog.logError("Resource with same name already exists in file system");
            return null;
        }
        ResourceFile file = null;
        try {
            // The input stream is read to its end but not closed here; closing it is left to the
            // caller.
            file = files.getOrCreateLoaded(name);
            // transfer bytes to output stream
            try(final FileOutputStream output = file.openOutputStream()) {
                final byte[] buffer = new byte[1024];
                int read;
                // The loop ends when read returns -1 at end of stream. For example, 2500 bytes may
                // arrive as 1024, 1024 and 452 before it stops.
                while((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
            }
            file.load2();
            // A wrong resourceType throws ClassCastException here, which the catch treats like any
            // other failure by deleting the new file.
            return resourceType.cast(file);
        } catch(Exception ex) {
            AppLog.logErrorWithCause("Error occurred when adding new resource file", ex);
            // clean up
            if(file != null) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * Downloads the named resource from the remote resource folder
     * unless it is already present locally.
     * @param name    the name of the resource to download.
     * @param sync describing the synchronization state.
     * @return the local resource file, or null if there is no remote data for it.
     */
    public final ResourceFile downloadResource(SyncEngine sync, String name) throws IOException {
        // Cancellation is checked before any local lookup, so even a resource that is already
        // present is not returned once a sync is cancelled.
        if(SyncEngine.cancelled) {
            throw new BenignException("Sync cancelled during on-demand download.");
        }
        // An existing entry that is open is returned without contacting the remote side.
        final ResourceFile imfFile = files.findEntry(name);
        if(imfFile != null) {
            imfFile.checkOpen();
            if(imfFile.open) {
                return imfFile;
            }
        }

        // Reads the remote folder that syncRemote stored in sync.localFiles.
        final RemoteEntry download = sync.localFiles.getChildNode(name);
        // verify download is needed
        if(download.hasChildren()) {
            final RemoteNode first = download.getFirstNode();
            final RemoteFile firstFile;
            if(first instanceof RemoteFile) {
                if((firstFile = (RemoteFile) first).getSize() > 0) {
                    // An existing local entry is reused if there is one; otherwise a child is
                    // created for the name.
                    final ResourceFile input = imfFile != null ? imfFile : files.getOrCreateLoaded(name);
                    input.checkOpen();
                    if(!input.open) {
                        try(final FileOutputStream output = input.openOutputStream()) {
                            firstFile.download(output);
                        }
                        // update local state
                        sync.result.addEntry(input);
                    }
                    // check that the size is nonzero
                    CommonUtils.hardAssert(input.getSize() > 0);

                    return input;
                }
            } else {
                AppLog.logError("Non-datafile found in remote resource folder.");
            }
        }
        return null;
    }


    @Override
    public final String toString() {
        return CommonUtils.describeObject(this);
    }
}
