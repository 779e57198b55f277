package app.imf.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.action.ResourceAdapter;
import app.auth2.ConflictOptions;
import app.core.AppLog;
import app.drive.RemoteFolder;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteNode;
import app.resource.Resource;
import app.resource.ResourceCache;
import app.sync.SyncOption;
import app.sync.files.FolderNode;
import app.sync.files.FolderNode.ChildSet;
import app.sync.files.SyncFile;
import com.lanlario.lanlario.data.sync.SyncEngine;
import fileio.BufferedFileAccess;
import imf.file.ImfFile;

/**
 * Class which holds a single imf file.
 *
 * Instances live inside an ImfFolder or an ImfArchive.
 */
public final class ImfDataFile extends SyncFile {

    public ResourceCache resourceManager;

    public ImfFile imfFile;

    /**
     * Passed to the ImfFile when it is opened.
     */
    public boolean readOnly;

    /**
     * @param factory factory module to which this file belongs.
     * @param file    the file corresponding to this ImfFile.
     */
    public ImfDataFile(ChildSet<? extends ImfDataFile> factory, File file) {
        super(factory, file);
        // Files open writable unless readOnly is set to true before readData creates the ImfFile.
        readOnly = false;
    }



    /**
     * Adds the option to keep both copies when the remote side
     * holds a file and this file lives in an ImfFolder.
     */
    @Override
    public final void addConflictOptions(ConflictOptions options, SyncEngine sync, RemoteEntry remote) {
        checkOpen();
        final ChildSet<?> children = this.factory;
        if(children != null) {
            final FolderNode owner = children.owner;
            final RemoteNode first = remote.getFirstNode();
            final RemoteFolder root = remote.getRoot();
            // The keep-both option is offered only when the owner is an ImfFolder, the first
            // remote node is a file and the remote has a root. Otherwise only the inherited
            // options are added.
            if(owner instanceof ImfFolder && first instanceof RemoteFile && root != null) {
                final ImfFolder folder = (ImfFolder) owner;
                final RemoteFile remoteFile = (RemoteFile) first;
                final SyncOption option = new SyncOption("Keep both",
                        "Creates a copy instead of overwriting",
                        new CopyDocumentTask(this,
                                owner,
                                root, remoteFile, folder,
                                sync, remote
                        ));
                ((List) options.items).add(option);
            }
        }
        // The inherited options are added after the keep-both option, so keep-both comes first in
        // the list.
        super.addConflictOptions(options, sync, remote);
    }



    @Override
    public final boolean isUserFile() {
        return true;
    }

    @Override
    public final void delete() {
        super.delete();
        // These are cleared after the base deletion. With resourceManager null, a later readData
        // logs an error instead of opening.
        resourceManager = null;
        imfFile = null;
    }



    @Override
    public final List<Resource> getChildren() {
        // This throws rather than returning an empty list when no ImfFile is held after loading.
        loadData();
        final ImfFile imfFile = this.imfFile;
        if(imfFile == null) {
            throw new IllegalStateException("Failed to open ImfFile, cannot get resources.");
        }
        return imfFile.getResources();
    }



    @Override
    public final void readData() {
        // An ImfFile that is already held is reused. A failed open is logged and leaves imfFile
        // null.
        if(imfFile == null) {
            if(resourceManager == null) {
                AppLog.logError("No resource manager available to load imf file");
            } else {
                try {
                    checkOpen();

                    imfFile = new ImfFile(
                            file,
                            new ResourceAdapter(this),
                            readOnly
                    );
                } catch(Exception e) {
                    AppLog.logErrorWithCause("Exception occurred when attempting to open imf file.", e);
                }
            }
        }
    }

    @Override
    public final void writeData() {
        checkOpen();
        final ImfFile imf = imfFile;
        if(imf != null) {
            imf.processTasks();
        }
    }

    @Override
    public final void releaseData() {
        final ImfFile imf = imfFile;
        if(imf != null) {
            // Pending tasks are written and flushed before the root object and the object cache
            // are dropped, all under the ImfFile's lock.
            synchronized(imf) {
                imf.processTasks();
                imf.rootObject = null;
                imf.objectCache.clear();
                final BufferedFileAccess fileAccess = imf.fileAccess;
                synchronized(fileAccess) {
                    // closed is set under the FileAccess lock before close(). dispose() runs in
                    // the finally block even when close() throws.
                    fileAccess.closed = true;
                }
                try {
                    imf.fileAccess.close();
                } catch(IOException e) {
                    AppLog.logErrorWithCause("Exception during file close.", e);
                } finally {
                    imf.fileAccess.dispose();
                }
            }
            // Cleared only after teardown, so the next readData builds a fresh ImfFile.
            imfFile = null;
        }
    }


    @Override
    public final boolean isReady() {
        checkOpen();
        checkOpen();
        return open;
    }

    /**
     * Returns the name of this file as displayed to the user.
     */
    @Override
    public final String getDisplayName() {
        // This assumes the name has at least four characters, or substring throws. A 9-character
        // name keeps its first 5 characters.
        final String name = getName();
        // strip off the four-character extension
        return name.substring(0, name.length() - 4);
    }


    @Override
    public final boolean needsSync() {
        return true;
    }
}
