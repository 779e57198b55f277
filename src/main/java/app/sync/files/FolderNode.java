/*
 * Models a directory on disk whose contents are split into child sets, each claiming files by name
 * and type and turning them into ManagedFile entries through a factory. Every ChildSet registers
 * itself with its owning folder when constructed, and that registration order fixes the order in
 * which sets bind files on open and sync against the remote. On open, the sets bind matching
 * files, and anything still unclaimed on disk is deleted. Sync first resolves name clashes between
 * remote folders, then lets each set sync its entries, then decides whether the folder itself
 * needs a SyncTask. Tree walks such as prepare, collectChildren and listChildren see only entries
 * that report open after checkOpen.
 */
package app.sync.files;

import android.util.ArraySet;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.FileUtils;
import app.core.PathFormatter;
import app.imf.file.ResourceRefresher;
import app.remote.RemoteEntry;
import app.remote.RemoteFolder;
import app.remote.RemoteNode;
import app.util.observers.ObserverList;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class FolderNode extends ManagedFile implements Iterable<ManagedFile> {
    /**
     * Holds the ChildSets registered by their constructors, in creation order; onOpened,
     * syncRemote, listChildren and delete all walk it.
     */
    public final ArrayList children;

    /**
     * Base for one group of child entries; directoryOnly says whether the group holds folders or
     * plain files, and the abstract methods are the hooks the owning folder calls during open,
     * sync, listing and delete.
     */
    public abstract class ChildSet<T extends ManagedFile> {
        public final ChildFactory<T> factory;
        public final Consumer<T> listener;
        public final ObserverList<T> loadedEntries;
        public final ObserverList<T> pendingEntries;
        public final boolean directoryOnly;
        public final FolderNode owner = FolderNode.this;

        public abstract void bindFiles(List list);

        public abstract boolean contains(ManagedFile managedFile);

        public abstract void forEachEntry(Consumer consumer);

        public abstract boolean reloadEntry(ManagedFile managedFile);

        public abstract void syncEntry(RemoteEntry remoteEntry, SyncEngine syncEngine)
                throws IOException;

        /**
         * Entries are built through the factory with this set passed as their parent.
         */
        public final T createEntry(File file) {
            return this.factory.create(this, file);
        }

        public ChildSet(ChildFactory<T> childFactory, Consumer<T> consumer, boolean z) {
            this.loadedEntries = new ObserverList<>();
            this.pendingEntries = new ObserverList<>();
            // Registering here means constructing a set is all it takes to attach it to the
            // folder; this happens before the fields below are assigned.
            FolderNode.this.children.add(this);
            this.factory = childFactory;
            this.listener = consumer;
            this.directoryOnly = z;
        }
    }

    public final class MultiChildSet<T extends ManagedFile> extends ChildSet<T>
            implements Iterable<T> {
        public final NameFilter filter;
        public final Supplier<Boolean> isEnabled;
        /**
         * Every entry this set has created or bound, open or not; callers that iterate or count
         * filter by open state themselves.
         */
        public final HashSet entries = new HashSet();

        public MultiChildSet(
                NameFilter nameFilter,
                Supplier<Boolean> supplier,
                ChildFactory<T> childFactory,
                Consumer<T> consumer,
                boolean z) {
            super(childFactory, consumer, z);
            this.filter = nameFilter;
            this.isEnabled = supplier;
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void bindFiles(List list) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                boolean isDirectory = file.isDirectory();
                boolean z = this.directoryOnly;
                // The condition reduces to: the type matches directoryOnly and the name passes the
                // filter, so a directory offered to a file set is skipped even if its name
                // matches.
                if ((z != isDirectory || this.filter.matches(file.getName())) && z == isDirectory) {
                    ManagedFile managedFile;
                    try {
                        managedFile = (ManagedFile) createEntry(file);
                    } catch (Exception e) {
                        AppLog.logError(
                                "Failed to bind file: "
                                        + PathFormatter.format(file.getAbsolutePath()));
                        continue;
                    }
                    // Bound entries are added and then opened, whereas createNamedEntry adds
                    // without opening.
                    this.entries.add(managedFile);
                    managedFile.open();
                }
            }
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void forEachEntry(Consumer consumer) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                // checkOpen refreshes the open flag before it is read, so only entries still open
                // reach the consumer.
                managedFile.checkOpen();
                if (managedFile.open) {
                    consumer.accept(managedFile);
                }
            }
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final boolean reloadEntry(ManagedFile managedFile) {
            // Returns false for entries this set does not hold; otherwise calls delete on the
            // entry and reports true, leaving it in entries.
            HashSet hashSet = this.entries;
            if (!hashSet.contains(managedFile)) {
                return false;
            }
            managedFile.delete();
            return true;
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void syncEntry(RemoteEntry remoteEntry, SyncEngine syncEngine)
                throws IOException {
            // A disabled set leaves both local and remote untouched for this pass.
            if (!((Boolean) this.isEnabled.get()).booleanValue()) {
                return;
            }
            ArraySet arraySet = new ArraySet();
            // Iterates over a copy so entries added to the set while syncing do not disturb the
            // loop.
            Iterator it = new ArrayList(this.entries).iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                managedFile.checkOpen();
                if (managedFile.open) {
                    managedFile.sync(remoteEntry.getChildFor(managedFile), syncEngine);
                    // Names handled here are remembered so the remote pass below skips them.
                    arraySet.add(managedFile.getName());
                }
            }
            // Second pass over remote children with no open local counterpart. Example: local
            // a.json is open and the remote has a.json and b.json; a.json was synced above, and
            // b.json gets an entry from findEntry or a new unloaded one from createNamedEntry,
            // then syncs from its remote metadata, provided the filter accepts both names.
            RemoteNode firstNode = remoteEntry.getFirstNode();
            if (firstNode instanceof RemoteFolder) {
                Iterator it2 = ((RemoteFolder) firstNode).getAllFiles().iterator();
                while (it2.hasNext()) {
                    RemoteNode remoteNode = (RemoteNode) it2.next();
                    if (remoteNode.isFolder() == this.directoryOnly
                            && this.filter.matches(remoteNode.name())
                            && !arraySet.contains(remoteNode.name())) {
                        // findEntry also returns closed entries, so an existing closed entry is
                        // reused instead of a second one being created.
                        ManagedFile managedFile2 = (ManagedFile) findEntry(remoteNode.name());
                        if (managedFile2 == null) {
                            managedFile2 = (ManagedFile) createNamedEntry(remoteNode.name(), false);
                        }
                        managedFile2.sync(remoteNode.getMetadata(), syncEngine);
                        arraySet.add(remoteNode.name());
                    }
                }
            }
        }

        /**
         * Throws IllegalArgumentException when the name fails the filter. The entry is added
         * before the optional load, so an IOException from load leaves it in the set.
         */
        public final T createNamedEntry(String str, boolean z) throws IOException {
            if (!this.filter.matches(str)) {
                throw new IllegalArgumentException(
                        "Name does not match set specification.");
            }
            ManagedFile managedFile = (ManagedFile) createEntry(FolderNode.this.childFile(str));
            this.entries.add(managedFile);
            if (z) {
                managedFile.load();
            }
            return (T) managedFile;
        }

        /**
         * Linear scan by name over all entries, open or closed; returns null when none matches.
         */
        public final T findEntry(String str) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                if (managedFile.getName().equals(str)) {
                    return (T) managedFile;
                }
            }
            return null;
        }

        /**
         * An existing entry is loaded either way; this method and getOrCreateLoaded differ only in
         * whether a newly created entry is loaded.
         */
        public final T getOrCreateEntry(String str) throws IOException {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                if (managedFile.getName().equals(str)) {
                    managedFile.load();
                    return (T) managedFile;
                }
            }
            return createNamedEntry(str, false);
        }

        public final T getOrCreateLoaded(String str) throws IOException {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                if (managedFile.getName().equals(str)) {
                    managedFile.load();
                    return (T) managedFile;
                }
            }
            return createNamedEntry(str, true);
        }

        /**
         * Moves a file from elsewhere into this set under a new name. Returns false when the file
         * is already here, the name exists on disk, its type differs from directoryOnly, the
         * filter rejects the name, or the move fails. On success a fresh entry is built for the
         * new path and opened; the passed object itself is not added.
         */
        public final boolean adoptEntry(T managedFile, String str) {
            HashSet hashSet = this.entries;
            if (hashSet.contains(managedFile)) {
                return false;
            }
            FolderNode folderNode = FolderNode.this;
            boolean hasChild = folderNode.hasChild(str);
            boolean z = this.directoryOnly;
            if (hasChild
                    || managedFile.isDirectory() != z
                    || !this.filter.matches(str)) {
                return false;
            }
            if (!managedFile.moveTo(folderNode.resolvePath(str))) {
                return false;
            }
            ManagedFile managedFile2 = (ManagedFile) createEntry(folderNode.childFile(str));
            hashSet.add(managedFile2);
            managedFile2.open();
            return true;
        }

        /**
         * Renames an entry already in this set. Unlike adoptEntry there is no check for an
         * existing file of that name or for type; the new entry for the destination is added and
         * opened, and the old object stays in entries.
         */
        public final boolean rebindEntry(T managedFile, String str) {
            HashSet hashSet = this.entries;
            if (!hashSet.contains(managedFile) || !this.filter.matches(str)) {
                return false;
            }
            FolderNode folderNode = FolderNode.this;
            if (!managedFile.moveTo(folderNode.resolvePath(str))) {
                return false;
            }
            ManagedFile managedFile2 = (ManagedFile) createEntry(folderNode.childFile(str));
            hashSet.add(managedFile2);
            managedFile2.open();
            return true;
        }

        @Override // java.lang.Iterable
        public final Iterator<T> iterator() {
            // Returns an iterator over a snapshot of open entries, so the caller can add or remove
            // entries while iterating.
            ArrayList arrayList = new ArrayList(this.entries.size());
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                managedFile.checkOpen();
                if (managedFile.open) {
                    arrayList.add(managedFile);
                }
            }
            return arrayList.iterator();
        }

        /**
         * Counts only open entries, so the result can be smaller than entries.size().
         */
        public final int size() {
            Iterator it = this.entries.iterator();
            int i = 0;
            while (it.hasNext()) {
                ManagedFile managedFile = (ManagedFile) it.next();
                managedFile.checkOpen();
                if (managedFile.open) {
                    i++;
                }
            }
            return i;
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final boolean contains(ManagedFile managedFile) {
            return this.entries.contains(managedFile);
        }
    }

    public interface NameFilter {
        boolean matches(String str);
    }

    public interface ChildFactory<T extends ManagedFile> {
        T create(ChildSet<T> result, File file);
    }

    public final class SingleChildSet<T extends ManagedFile> extends ChildSet<T> {
        /**
         * Null until bound from disk, created by ensureEntry, or created during sync.
         */
        public T entry;
        public final String name;
        public final Supplier<Boolean> isEnabled;

        public SingleChildSet(String str, Supplier supplier, ChildFactory factory, Consumer consumer,
                              boolean z) {
            super(factory, consumer, z);
            // Empty names are rejected by the assertion.
            CommonUtils.hardAssert(!str.isEmpty());
            this.name = str;
            this.isEnabled = supplier;
        }

        /**
         * Builds and loads the entry for name when none was bound. A failed load is only logged
         * and the entry stays assigned, so a later call does not retry.
         */
        public final void ensureEntry() {
            if (this.entry != null) {
                return;
            }
            ManagedFile file = createEntry(((FolderNode) FolderNode.this).childFile(this.name));
            this.entry = (T) file;
            try {
                file.load();
            } catch (IOException unused) {
                AppLog.logError("Exception occurred when instantiating file.");
            }
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void bindFiles(List list) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                // Takes the first file whose name and type both match; ensureEntry then covers the
                // case where nothing matched.
                if (file.isDirectory() == this.directoryOnly && this.name.equals(file.getName())) {
                    this.entry = createEntry(file);
                    this.entry.open();
                    break;
                }
            }
            ensureEntry();
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void forEachEntry(Consumer consumer) {
            ManagedFile managedFile = (ManagedFile) this.entry;
            if (managedFile != null) {
                managedFile.checkOpen();
                if (managedFile.open) {
                    consumer.accept(managedFile);
                }
            }
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final boolean reloadEntry(ManagedFile managedFile) {
            // Deletes only when the argument equals the current entry; the entry field itself is
            // kept.
            T t = this.entry;
            if (!t.equals(managedFile)) {
                return false;
            }
            managedFile.delete();
            return true;
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final void syncEntry(RemoteEntry remoteEntry, SyncEngine syncEngine)
                throws IOException {
            if (!((Boolean) this.isEnabled.get()).booleanValue()) {
                return;
            }
            // A local entry is created only when none exists and the remote child has children; if
            // neither holds and no entry exists, nothing is synced.
            RemoteEntry childNamed = remoteEntry.getChildNamed(this.name);
            if (this.entry == null && childNamed.hasChildren()) {
                this.entry = createEntry(FolderNode.this.childFile(this.name));
            }
            ManagedFile managedFile = (ManagedFile) this.entry;
            if (managedFile != null) {
                managedFile.sync(childNamed, syncEngine);
            }
        }

        @Override // app.sync.files.FolderNode.ChildSet
        public final boolean contains(ManagedFile managedFile) {
            return managedFile.equals(this.entry);
        }
    }

    /**
     * Called by onOpened for files no set claimed; removes the file, or a directory with all its
     * contents.
     */
    public void deleteFile(File file) {
        AppLog.logInfo("Deleting unloaded file: " + PathFormatter.format(file.getName()));
        FileUtils.deleteRecursively(file);
    }

    public FolderNode(ChildSet<?> childSet, File file) {
        super(childSet, file);
        this.children = new ArrayList();
        // The assertion requires an open folder to be an actual directory on disk.
        checkOpen();
        CommonUtils.hardAssert(!this.open || file.isDirectory());
    }

    /**
     * Depth-first walk over open children. An entry is added when its class is cls or a subclass
     * and, if function is given, function returns true for it. With z set, subfolders are
     * descended into whether or not they matched themselves, and results accumulate in the same
     * list.
     */
    public final void collectChildren(
            Class cls, Function function, boolean z, ArrayList arrayList) {
        Iterator<ManagedFile> it = iterator();
        while (it.hasNext()) {
            ManagedFile next = it.next();
            if (cls.isAssignableFrom(next.getClass())) {
                if (function != null) {
                    Boolean bool = (Boolean) function.apply(next);
                    if (bool.booleanValue()) {
                        arrayList.add(next);
                    }
                } else {
                    arrayList.add(next);
                }
            }
            if (z && (next instanceof FolderNode)) {
                ((FolderNode) next)
                        .collectChildren(cls, function, true, arrayList);
            }
        }
    }

    /**
     * Saves the data of every open SyncFile in this subtree, so a sync reads what is on disk.
     */
    public final void prepare() {
        checkOpen();
        for (ManagedFile next : this) {
            if (next instanceof SyncFile && next.open) {
                ((SyncFile) next).saveData();
            }
            // Subfolders are descended into whether or not they are SyncFiles themselves.
            if (next instanceof FolderNode) {
                ((FolderNode) next).prepare();
            }
        }
    }

    /**
     * Hands every SyncFile in the subtree to the refresher; each child is passed on first, then
     * recursed into if it is a folder.
     */
    public final void forEachRecursive(ResourceRefresher resourceRefresher) {
        checkOpen();
        Iterator<ManagedFile> it = iterator();
        while (it.hasNext()) {
            ManagedFile next = it.next();
            if (SyncFile.class.isAssignableFrom(next.getClass())) {
                resourceRefresher.accept((SyncFile) next);
            }
            if (next instanceof FolderNode) {
                ((FolderNode) next).forEachRecursive(resourceRefresher);
            }
        }
    }

    /**
     * Checks the disk, not the child sets, so a file that no set has bound still counts as
     * present.
     */
    public final boolean hasChild(String str) {
        checkOpen();
        return childFile(str).exists();
    }

    @Override // app.sync.files.ManagedFile
    public final void onOpened() {
        checkOpen();
        // listUnknownFiles is called afresh for each set, so it reflects entries bound by earlier
        // sets.
        for (ChildSet childSet : (ArrayList<ChildSet>) this.children) {
            childSet.bindFiles(listUnknownFiles());
        }
        // Whatever remains unclaimed after all sets have bound is removed from disk; this must
        // follow binding, or files about to be claimed would be deleted.
        Iterator<File> it = listUnknownFiles().iterator();
        while (it.hasNext()) {
            deleteFile(it.next());
        }
    }

    @Override // app.sync.files.ManagedFile
    public final void create() throws IOException {
        checkOpen();
        File file = ((ManagedFile) this).file;
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }
            AppLog.logError("DataFile found where directory expected.");
            if (!file.delete()) {
                throw new IOException("Failed to replace existing non-folder");
            }
        }
        if (!file.mkdir()) {
            throw new IOException("Failed to create new folder.");
        }
    }

    @Override // app.sync.files.ManagedFile
    public final void onBeforeRename() {
        Iterator it = listChildren().iterator();
        while (it.hasNext()) {
            ((ManagedFile) it.next()).onBeforeRename();
        }
    }

    @Override // app.sync.files.ManagedFile
    public final void markAbsent() {
        // This folder is marked first, then each open child through its own markAbsent, which
        // recurses for subfolders.
        super.markAbsent();
        Iterator it = listChildren().iterator();
        while (it.hasNext()) {
            ((ManagedFile) it.next()).markAbsent();
        }
    }

    @Override // app.sync.files.ManagedFile
    public final boolean isDirectory() {
        return true;
    }

    @Override // app.sync.files.ManagedFile
    public boolean syncRemote(RemoteEntry remoteEntry, SyncEngine syncEngine)
            throws ConcurrentModificationException, IOException {
        Iterator it;
        // A folder path on the remote may hold only folders, so any other node under this entry is
        // deleted first.
        for (RemoteNode remoteNode : (ArrayList<RemoteNode>) remoteEntry.getNodes()) {
            if (!(remoteNode instanceof RemoteFolder)) {
                AppLog.logError("Non-folder found in remote of folder path. Deleting.");
                remoteNode.delete();
            }
        }
        // Several remote folders share this name. Nodes whose eTag and timestamp equal the
        // recorded state are deleted as stale copies, stopping as soon as one remains. Example:
        // recorded eTag x at time 5, nodes (x,5) and (y,7); (x,5) is deleted and (y,7) is kept.
        if (remoteEntry.hasMultipleChildren()) {
            SyncEngine.FileState2 fileState = syncEngine.getFileState(remoteEntry.getPath());
            Iterator it2 = remoteEntry.getNodes().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                RemoteNode remoteNode2 = (RemoteNode) it2.next();
                String path = remoteNode2.getEtag();
                if (fileState.eTag.equals(path) && fileState.lastRemoteModified == remoteNode2.getTimestamp()) {
                    remoteNode2.delete();
                    if (!remoteEntry.hasMultipleChildren()) {
                        break;
                    }
                }
            }
            // If matching against the recorded state left more than one node, the first node in
            // the list is kept and all others are deleted.
            if (remoteEntry.hasMultipleChildren()) {
                AppLog.logError(
                        "Failed to naturally resolve copy of name-clashing files. Deleting all but one.");
                RemoteNode remoteNode3 = (RemoteNode) remoteEntry.getNodes().get(0);
                it = remoteEntry.getNodes().iterator();
                while (it.hasNext()) {
                    RemoteNode remoteNode4 = (RemoteNode) it.next();
                    if (remoteNode4 != remoteNode3) {
                        remoteNode4.delete();
                    }
                }
            }
        }
        // Child sets sync before the folder itself, in registration order.
        Iterator it3 = this.children.iterator();
        while (it3.hasNext()) {
            ((ChildSet) it3.next()).syncEntry(remoteEntry, syncEngine);
        }
        RemoteFolder firstNode = (RemoteFolder) remoteEntry.getFirstNode();
        checkOpen();
        boolean z = this.open;
        boolean z2 = true;
        // A task is built only when local and remote disagree about presence: open locally with no
        // remote folder, or a remote folder with no open local folder.
        if (z != (firstNode == null)) {
            z2 = false;
        }
        if (z2) {
            SyncTask syncTask = new SyncTask(this, syncEngine, remoteEntry, firstNode);
            // In collecting mode the engine only counts pending actions; otherwise the task runs
            // at once and progress is reported as changes done out of counted actions.
            if (syncEngine.collecting) {
                syncEngine.actionCount++;
            } else {
                syncTask.sync();
                int i = syncEngine.changeCount + 1;
                syncEngine.changeCount = i;
                SyncEngine.ProgressListener progressListener = syncEngine.progressListener;
                if (progressListener != null) {
                    progressListener.onProgress(i, syncEngine.actionCount);
                }
            }
        }
        // Returns true on every path that does not throw.
        return true;
    }

    public final boolean containsChild(ManagedFile managedFile) {
        checkOpen();
        Iterator it = listChildren().iterator();
        while (it.hasNext()) {
            if (managedFile.equals((ManagedFile) it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers open entries of every set in registration order, with TaskConsumer kind 0 appending
     * each one.
     */
    public final ArrayList<ManagedFile> listChildren() {
        checkOpen();
        ArrayList<ManagedFile> arrayList = new ArrayList<>();
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((ChildSet) it.next()).forEachEntry(new TaskConsumer(arrayList, 0));
        }
        return arrayList;
    }

    /**
     * Returns files present on disk that no open child accounts for; when listFiles returns null,
     * as for a missing or unreadable directory, the list is empty.
     */
    public final List<File> listUnknownFiles() {
        checkOpen();
        File[] listFiles = ((ManagedFile) this).file.listFiles();
        if (listFiles == null) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        // Set of values mapped from the open children by MapperFunction kind 0; each disk file's
        // name is tested against it.
        Set set = (Set) listChildren().stream().map(new MapperFunction(0)).collect(Collectors.toSet());
        for (File file : listFiles) {
            if (file != null && file.exists() && !set.contains(file.getName())) {
                arrayList.add(file);
            }
        }
        return arrayList;
    }

    /**
     * Fills a fresh list through collectChildren, with z deciding whether subfolders are searched
     * too.
     */
    public final <T> ArrayList<T> findChildren(
            Class<T> cls, Function function, boolean z) {
        checkOpen();
        ArrayList<T> arrayList = new ArrayList<>();
        collectChildren(cls, function, z, arrayList);
        return arrayList;
    }

    /**
     * Children close first, while listChildren can still run on this folder, and the file
     * reference is cleared last.
     */
    @Override // app.sync.files.ManagedFile
    public void close() {
        Iterator it = listChildren().iterator();
        while (it.hasNext()) {
            ((ManagedFile) it.next()).close();
        }
        ((ManagedFile) this).file = null;
    }

    /**
     * Iterates a snapshot of open children, so callers may change the sets while iterating.
     */
    @Override // java.lang.Iterable
    public final Iterator<ManagedFile> iterator() {
        checkOpen();
        return listChildren().iterator();
    }

    /**
     * Entries are gathered per set before reloadEntry runs on each, so no set changes while its
     * forEachEntry is iterating; the shared list is cleared between sets, and this folder's own
     * delete runs last.
     */
    @Override // app.sync.files.ManagedFile
    public void delete() {
        checkOpen();
        ArrayList arrayList = new ArrayList();
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ChildSet childSet = (ChildSet) it.next();
            childSet.forEachEntry(new ResultConsumer(arrayList, 0));
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                childSet.reloadEntry((ManagedFile) it2.next());
            }
            arrayList.clear();
        }
        super.delete();
    }

    /**
     * Creates a set for plain files (directoryOnly false), registered with this folder by the
     * constructor.
     */
    public final <T extends SyncFile>
    MultiChildSet<T> newChildSet(
            NameFilter nameFilter,
            Supplier<Boolean> supplier,
            ChildFactory<T> childFactory,
            Consumer<T> consumer) {
        return new MultiChildSet<>(nameFilter, supplier, childFactory, consumer, false);
    }

    /**
     * Creates a set for one named subfolder (directoryOnly true), registered with this folder by
     * the constructor.
     */
    public final <T extends FolderNode>
    SingleChildSet<T> newSingleChildSet(
            String str,
            Supplier<Boolean> supplier,
            ChildFactory<T> childFactory,
            Consumer<T> consumer) {
        return new SingleChildSet<>(str, supplier, childFactory, consumer, true);
    }
}
