/*
 * A single non-directory file kept in step with a remote entry. syncRemote compares the local
 * checksum and modification time with the remote copy and the last recorded sync state. It then
 * uploads, downloads, or asks the user through a blocking dialog when both sides changed; when
 * there is no activity, it marks the path as a conflict instead. Downloads go to a temporary file
 * made by the same factory, are checksum-checked and trial-loaded, and are then copied over this
 * file. Subclasses supply readData, writeData and releaseData, which loadData, saveData and
 * unloadData wrap with error logging.
 */
package app.sync.files;

import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.format.DateFormat;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.core.AppLog;
import app.core.BlockingValue;
import app.core.CommonUtils;
import app.core.DateTimeUtils;
import app.core.FileUtils;
import app.core.MutableHolder;
import app.core.PathFormatter;
import app.core.TempFiles;
import app.auth2.ConflictOptions;
import app.imf.file.ImfDataFile;
import app.imf.file.ResourceFile;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteFolder;
import app.remote.RemoteNode;
import app.resource.CancelSignal;
import app.resource.Resource;
import app.sync.ConflictResolveDialog;
import app.sync.SyncOption;
import app.sync.SyncState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.attribute.FileAttribute;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncFile extends ManagedFile implements CancelSignal {
    /**
     * The same child set as the parent. It is also used to create temporary files of the same
     * concrete type and to decide whether those temporaries are directories.
     */
    public final FolderNode.ChildSet<? extends SyncFile> factory;

    public SyncFile(FolderNode.ChildSet<? extends SyncFile> factory, File file) {
        super(factory, file);
        // A path that already exists must not be a directory.
        CommonUtils.hardAssert(!file.exists() || !file.isDirectory());
        this.factory = factory;
    }

    @Override
    public boolean isReady() {
        // This base implementation of CancelSignal.isReady always answers false.
        return false;
    }

    @Override
    public final boolean isDirectory() {
        return false;
    }

    /**
     * Offers two choices for the conflict dialog: upload the local copy or download the cloud one.
     * Each action keeps this file, the session and the remote entry for later use.
     */
    public void addConflictOptions(ConflictOptions options, SyncEngine session, RemoteEntry remoteFile) {
        checkOpen();
        checkOpen();
        ((List) options.items).add(new SyncOption("Keep local", "Your local file will overwrite the cloud version", new LocalMergeAction(this, session, remoteFile)));
        ((List) options.items).add(new SyncOption("Keep cloud", "The cloud file will overwrite your local version", new CloudMergeAction(this, session, remoteFile)));
    }

    @Override
    public boolean syncRemote(RemoteEntry remoteFile, SyncEngine session) throws ConcurrentModificationException, IOException {
        checkOpen();
        SyncEngine.FileState localState;
        // A file that is not open is described by the no-argument FileState, the same form used
        // below when no remote node exists.
        if (!this.open) {
            localState = new SyncEngine.FileState();
        } else {
            localState = new SyncEngine.FileState(computeChecksum(), getLastModified());
        }
        if (remoteFile.hasMultipleChildren()) {
            AppLog.logWarning("Multiple files at same remote path.");
            SyncEngine.FileState2 record = session.getFileState(remoteFile.getPath());
            // Drop the copy that still matches the last synced state, keeping the newer one.
            for (RemoteNode node : (ArrayList<RemoteNode>) remoteFile.getNodes()) {
                // Nodes at this path that are not files are deleted outright.
                if (!(node instanceof RemoteFile)) {
                    node.delete();
                    continue;
                }
                RemoteFile copy = (RemoteFile) node;
                String id = node.getEtag();
                if (!record.eTag.equals(id)) {
                    continue;
                }
                String checksum = copy.getChecksum();
                if (!record.checksum.equals(checksum) || record.lastRemoteModified != copy.getTimestamp()) {
                    continue;
                }
                node.delete();
                // The loop stops as soon as a single node is left, even if further nodes would
                // also match the record.
                if (!remoteFile.hasMultipleChildren()) {
                    break;
                }
            }
            // If matching left duplicates, the first node is kept whatever its contents, and every
            // other node is deleted.
            if (remoteFile.hasMultipleChildren()) {
                AppLog.logError("Failed to naturally resolve copy of name-clashing files. Deleting all but one.");
                RemoteNode kept = (RemoteNode) remoteFile.getNodes().get(0);
                for (RemoteNode node : (ArrayList<RemoteNode>) remoteFile.getNodes()) {
                    if (node != kept) {
                        node.delete();
                    }
                }
            }
        }
        // The remote state comes from the first node only. A file gives its checksum and
        // timestamp, a folder gives an empty checksum with its timestamp, and no node gives the
        // empty state.
        RemoteNode remoteNode = remoteFile.getFirstNode();
        SyncEngine.FileState remoteState;
        if (remoteNode instanceof RemoteFile) {
            RemoteFile remoteFileNode = (RemoteFile) remoteNode;
            remoteState = new SyncEngine.FileState(remoteFileNode.getChecksum(), remoteFileNode.getTimestamp());
        } else if (remoteNode instanceof RemoteFolder) {
            RemoteNode folder = (RemoteFolder) remoteNode;
            remoteState = new SyncEngine.FileState("", folder.getTimestamp());
        } else {
            remoteState = new SyncEngine.FileState();
        }
        // Equal states mean nothing changed, so only the children are synced below; otherwise the
        // last recorded sync decides the direction.
        if (!localState.equals(remoteState)) {
            session.reportProgress();
            if (!session.collecting) {
                SyncEngine.FileState2 record = session.getFileState(remoteFile.getPath());
                getName();
                boolean conflict = record.conflict;
                String checksum = record.checksum;
                // If the remote side is unchanged since the last sync, only the local side moved,
                // so the file is uploaded. Example: the record holds checksum abc at remote time
                // 100, and the remote is still abc at 100 while the local checksum differs, so
                // this branch uploads. A flagged conflict skips both shortcuts.
                if (!conflict && remoteState.checksum.equals(checksum) && remoteState.modified == record.lastRemoteModified) {
                    return uploadTo(remoteFile, session);
                }
                // If the local side is unchanged since the last sync, only the cloud side moved,
                // so the file is downloaded.
                if (!conflict && localState.checksum.equals(checksum) && localState.modified == record.lastLocalModified) {
                    return downloadFrom(remoteFile, session);
                }
                AppLog.logInfo("Sync Conflict: " + PathFormatter.format(remoteFile.getPath()));
                HashSet conflicts = session.conflictPaths;
                CoreActivity activity = session.activity;
                // When an activity is present, the dialog runs on the UI thread and this sync
                // thread blocks in selection.await() until an option or null is delivered.
                if (activity != null) {
                    SyncOption chosen;
                    // When the names differ, no option is chosen; that case is logged below.
                    if (!getName().equals(remoteFile.name())) {
                        AppLog.logError("Synced files name mismatch.");
                        chosen = null;
                    } else {
                        checkOpen();
                        String localDescription;
                        if (this.open) {
                            StringBuilder builder = new StringBuilder("Local file was last modified ");
                            long modified = getLastModified();
                            Date date = new Date(modified);
                            if (Build.VERSION.SDK_INT >= 26) {
                                DateTimeUtils.localizedFormatter(FormatStyle.MEDIUM);
                            }
                            localDescription = builder.append(DateFormat.format("EEE dd MMM, hh:mm", date).toString()).toString();
                        } else {
                            localDescription = "Local file does not exist";
                        }
                        RemoteNode cloudNode = remoteFile.getFirstNode();
                        String remoteDescription;
                        if (cloudNode != null) {
                            StringBuilder builder = new StringBuilder("Cloud file was last modified ");
                            long modified = cloudNode.getTimestamp();
                            Date date = new Date(modified);
                            if (Build.VERSION.SDK_INT >= 26) {
                                DateTimeUtils.localizedFormatter(FormatStyle.MEDIUM);
                            }
                            remoteDescription = builder.append(DateFormat.format("EEE dd MMM, hh:mm", date).toString()).toString();
                        } else {
                            remoteDescription = "Cloud file does not exist";
                        }
                        // The message is the remote path, a blank line, then one line each for the
                        // local and the cloud modification time.
                        String message = remoteFile.getPath() + "\n\n" + localDescription + "\n" + remoteDescription;
                        ArrayList options = new ArrayList<>();
                        addConflictOptions(new ConflictOptions(options), session, remoteFile);
                        MutableHolder holder = new MutableHolder<>();
                        BlockingValue selection = new BlockingValue<>();
                        activity.runOnUiThread(new ConflictResolveDialog(activity, this, message, options, holder, selection));
                        chosen = (SyncOption) selection.await();
                    }
                    // Running the chosen action performs the upload or download; the path leaves
                    // the conflict set only when an option was returned.
                    if (chosen != null) {
                        AppLog.logInfo("Merge option selected: " + chosen.title);
                        chosen.action.complete();
                        conflicts.remove(remoteFile.getPath());
                    } else {
                        AppLog.logError("No merge option returned for file: " + getName());
                    }
                } else {
                    // Without an activity, the path is added to conflictPaths and flagged with
                    // conflict true in the stored state JSON, if an entry exists for it.
                    AppLog.logWarning("Unresolved conflict.");
                    String path = remoteFile.getPath();
                    conflicts.add(path);
                    JSONObject object = session.stateJson.optJSONObject(path);
                    if (object != null) {
                        try {
                            object.put("conflict", true);
                        } catch (JSONException e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }
            // A differing state returns true even when the conflict stayed unresolved.
            return true;
        }
        if (!session.collecting) {
            checkOpen();
            // Children are synced only for an open file whose remote entry has children, and never
            // during the collecting pass.
            if (this.open && remoteFile.hasChildren()) {
                syncChildren(session);
            }
        }
        // Returns false once the engine-wide cancel flag is set, which keeps sync() from recording
        // state.
        return !SyncEngine.cancelled;
    }

    /**
     * Walks the child resources and syncs only ResourceFile children. After the child in progress,
     * the loop stops if the engine has been cancelled.
     */
    public final void syncChildren(SyncEngine session) throws IOException {
        checkOpen();
        Iterator<Resource> it = getChildren().iterator();
        while (it.hasNext()) {
            Resource child = it.next();
            if (child instanceof ResourceFile) {
                ResourceFile childFile = (ResourceFile) child;
                // The remote counterpart is found through the engine's localFiles index.
                RemoteEntry remoteChildFile = session.localFiles.findEntry(childFile);
                childFile.checkOpen();
                boolean childOpen = childFile.open;
                SyncEngine.ProgressListener progressListener = session.progressListener;
                SyncState result = session.result;
                // A child that is closed or not ready has its remote copy deleted; during the
                // collecting pass it only counts as one pending action.
                if (!childOpen || !childFile.isReady()) {
                    if (session.collecting) {
                        // The collecting pass only counts, so actionCount becomes the total that
                        // changeCount is later reported against in onProgress.
                        session.actionCount++;
                    } else {
                        remoteChildFile.delete();
                        result.addEntry(childFile);
                        session.changeCount++;
                        if (progressListener != null) {
                            progressListener.onProgress(session.changeCount, session.actionCount);
                        }
                    }
                } else {
                    childFile.checkOpen();
                    // When syncFile reports false, the remote copy is written from the local child
                    // file by getOrCreateFile, and the child is counted as a change.
                    if (!remoteChildFile.syncFile(childFile.file)) {
                        if (session.collecting) {
                            session.actionCount++;
                        } else {
                            childFile.checkOpen();
                            remoteChildFile.getOrCreateFile(childFile.file);
                            result.addEntry(childFile);
                            session.changeCount++;
                            if (progressListener != null) {
                                progressListener.onProgress(session.changeCount, session.actionCount);
                            }
                        }
                    }
                }
                // State is recorded for every ResourceFile child, in both passes and whichever
                // branch ran.
                session.updateFileState(childFile, remoteChildFile);
            }
            if (SyncEngine.cancelled) {
                break;
            }
        }
    }

    /**
     * There are no children by default, so syncChildren does nothing unless a subclass overrides
     * this.
     */
    public List<Resource> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public final void onOpened() {
    }

    /**
     * Records this file in removedIds and entries first, before any step that can throw or return
     * early.
     */
    public boolean downloadFrom(RemoteEntry remoteFile, SyncEngine session) throws IOException {
        File temp;
        checkOpen();
        SyncState result = session.result;
        result.removedIds.add(this);
        result.entries.add(this);
        RemoteNode remoteChildFile = remoteFile.getFirstNode();
        if (remoteChildFile instanceof RemoteFile) {
            RemoteFile remoteFileChild = (RemoteFile) remoteChildFile;
            FolderNode.ChildSet<? extends SyncFile> childFileFactory = this.factory;
            // Loads the owner folder so that the target of the final copy exists.
            childFileFactory.owner.load();
            // On API 26 and above, the temporary comes from TempFiles, as a directory when the
            // factory holds directories; a result that does not exist falls through to the manual
            // path below.
            if (Build.VERSION.SDK_INT >= 26) {
                temp = (childFileFactory.directoryOnly ? TempFiles.createTempDirectory(new FileAttribute[0]) : TempFiles.createTempFile(new FileAttribute[0])).toFile();
                if (!temp.exists()) {
                    temp = null;
                }
            } else {
                temp = null;
            }
            if (temp == null) {
                // The fallback name is tempDirectory plus tmp_ and five random alphanumeric
                // characters, for example tmp_a7Kq2 under that directory.
                StringBuilder path = new StringBuilder().append(FileUtils.tempDirectory.getPath()).append("/tmp_");
                char[] str = new char[5];
                for (int i = 0; i < str.length; i++) {
                    str[i] = CommonUtils.alphanumericChars[CommonUtils.random.nextInt(CommonUtils.alphanumericChars.length)];
                }
                path.append(new String(str));
                String fullPath = path.toString();
                if (childFileFactory.directoryOnly) {
                    String baseName = FileUtils.stripExtension(fullPath);
                    String extension = FileUtils.getExtension(fullPath);
                    temp = new File(fullPath);
                    int counter = 0;
                    // For directories, this retries with numbered names until mkdir succeeds. With
                    // base x and extension y, it tries x(1).y, x(2).y and so on up to x(100).y,
                    // then gives up and throws below.
                    while (temp.exists() || !temp.mkdir()) {
                        int counter2 = counter + 1;
                        if (counter <= 99) {
                            temp = new File(baseName + "(" + counter2 + ")." + extension);
                            counter = counter2;
                        } else {
                            AppLog.logError("Failed to safely create a new file.");
                            temp = null;
                            break;
                        }
                    }
                } else {
                    temp = FileUtils.createUniqueFile(fullPath);
                }
                if (temp == null) {
                    throw new IOException("Failed to create new file.");
                }
                // A fallback temporary is removed when the VM exits, if it still exists then.
                temp.deleteOnExit();
            }
            // The temporary is built by the same factory, so it has this file's concrete type and
            // reads its data the same way.
            SyncFile tempFile = (SyncFile) ((FolderNode.ChildSet) childFileFactory).factory.create(childFileFactory, temp);
            tempFile.open();
            // openOutputStream saves or loads and then unloads data before opening, and
            // FileOutputStream truncates, so the download writes raw bytes into an empty file.
            FileOutputStream out = tempFile.openOutputStream();
            try {
                remoteFileChild.download(out);
            } catch (Throwable error) {
                try {
                    out.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            out.close();
            String tempChecksum = tempFile.computeChecksum();
            String remoteChecksum = remoteFileChild.getChecksum();
            // The downloaded bytes are rejected unless their computed checksum equals the remote
            // one.
            if (!tempChecksum.equals(remoteChecksum)) {
                throw new IOException("Downloaded checksum mismatch.");
            }
            // Data-file temporaries are flagged readOnly before the trial load.
            if (tempFile instanceof ImfDataFile) {
                ((ImfDataFile) tempFile).readOnly = true;
            }
            // The trial load runs the subclass reader on the downloaded bytes before they replace
            // this file. If a cancel is set, the temporary is released and this file is left
            // untouched.
            tempFile.loadData();
            if (SyncEngine.cancelled) {
                tempFile.release();
                return false;
            }
            tempFile.unloadData();
            // Data is unloaded before the copy, and this file is reloaded after it so that its
            // in-memory data matches the new bytes.
            FileUtils.copyFile(tempFile, this);
            tempFile.release();
            loadData();
        } else {
            // When the remote side has no file node, an open local file is released if needsSync
            // is false or the engine confirms. It is uploaded again if the engine declines, and
            // left alone when the answer is null.
            checkOpen();
            if (this.open) {
                Boolean decision;
                if (!needsSync()) {
                    decision = Boolean.TRUE;
                } else {
                    decision = session.confirmChange(this);
                }
                if (decision != null) {
                    if (decision.booleanValue()) {
                        release();
                    } else {
                        uploadTo(remoteFile, session);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uploads the children first, and a cancel then returns false before the file itself is sent.
     * A file that is not open deletes its remote copy instead. In both cases the file is added to
     * pendingIds and entries.
     */
    public boolean uploadTo(RemoteEntry remoteFile, SyncEngine session) throws IOException {
        checkOpen();
        checkOpen();
        if (this.open) {
            syncChildren(session);
            if (SyncEngine.cancelled) {
                return false;
            }
            checkOpen();
            remoteFile.getOrCreateFile(this.file);
        } else {
            remoteFile.delete();
        }
        SyncState result = session.result;
        result.pendingIds.add(this);
        result.entries.add(this);
        return true;
    }

    public final String computeChecksum() throws IOException {
        checkOpen();
        checkOpen();
        return FileUtils.computeFileMd5(this.file);
    }

    public final long getSize() {
        checkOpen();
        checkOpen();
        return this.file.length();
    }

    /**
     * Flushes an open file's data, or loads a missing one, and then unloads it, so in-memory data
     * is dropped before the caller writes new bytes.
     */
    public final FileOutputStream openOutputStream() throws IOException {
        checkOpen();
        checkOpen();
        if (this.open) {
            saveData();
        } else {
            load();
        }
        unloadData();
        checkOpen();
        return new FileOutputStream(this.file);
    }

    /**
     * Pending data is saved first so that the stream reads the latest written contents.
     */
    public final FileInputStream openInputStream() throws FileNotFoundException {
        checkOpen();
        saveData();
        checkOpen();
        return new FileInputStream(this.file);
    }

    /**
     * load() may create the file if it is missing; IO failures from loading or reading are logged,
     * not thrown.
     */
    public final void loadData() {
        checkOpen();
        try {
            load();
            readData();
        } catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred when loading file data: " + PathFormatter.format(getName()), e);
        }
    }

    public final void saveData() {
        checkOpen();
        try {
            writeData();
        } catch (IOException e) {
            String description = "Exception occurred when saving file data: " + PathFormatter.format(getName());
            // If the cause is ENOSPC, an out-of-storage message is also shown to the user before
            // the error is logged.
            boolean insufficientStorage = (e.getCause() instanceof ErrnoException) && ((ErrnoException) e.getCause()).errno == OsConstants.ENOSPC;
            if (insufficientStorage) {
                CoreActivity.showMessage("ERROR: Out of storage space on device.");
            }
            AppLog.logErrorWithCause(description, e);
        }
    }

    public final void unloadData() {
        checkOpen();
        try {
            releaseData();
        } catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred when unloading file data: " + PathFormatter.format(getName()), e);
        }
    }

    /**
     * Before a rename, data is written out and unloaded so that nothing is held against the old
     * path.
     */
    @Override
    public final void onBeforeRename() {
        checkOpen();
        saveData();
        unloadData();
    }

    @Override
    public final void create() throws IOException {
        checkOpen();
        checkOpen();
        File current = this.file;
        // An existing plain file is kept. An existing directory is deleted, throwing if that
        // fails, and a missing path gets a new empty file.
        if (current.exists()) {
            if (current.isDirectory() && !current.delete()) {
                throw new IOException("Failed to replace existing non-folder");
            }
        } else if (!current.createNewFile()) {
            throw new IOException("Failed to create new file.");
        }
    }

    public abstract void writeData() throws IOException;

    public abstract void readData() throws IOException;

    public abstract void releaseData() throws IOException;

    /**
     * Releases in-memory data before the file is removed from disk.
     */
    @Override
    public void delete() {
        unloadData();
        super.delete();
    }

    /**
     * Unloads data before dropping the file reference; any later call that goes through checkOpen
     * then throws FileClosedException.
     */
    @Override
    public final void close() {
        checkOpen();
        unloadData();
        this.file = null;
    }
}
