/*
 * Lists the backups in the app's backup store and lets the user copy one to the home folder or
 * delete it. The constructor resolves the store. show builds the title and calls loadBackups.
 * loadBackups filters the store's files with SameFileFilter, wraps them with BackupItemMapper and
 * hands the list to the controller. With a source file, only that file's backups are listed, and
 * tapping the empty area returns to the folder browser at that file's folder.
 */
package app.files.browser;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.imf.file.ImfDataFile;
import app.imf.file.ImfDocumentStore;
import app.sync.files.FolderNode;
import app.preview.FileListItem;
import app.preview.FilePreview;
import app.start.files.BaseMode;
import app.start.files.FolderTitleView;
import app.start.files.StartScreen;
import app.export.ui.StartPage;

public final class BackupListPanel extends BaseMode {
    /**
     * Source file whose backups are shown; null means every backup in the store passes the filter.
     */
    public final ImfDataFile file;
    public final ImfDocumentStore store;

    public BackupListPanel(StartScreen controller, ImfDataFile file) {
        super(controller);

        this.file = file;
        FolderNode.SingleChildSet backupFolders = this.coreConfig.dataModel.backupsStore;
        // ensureEntry runs before entry is read, so the cast below sees a populated entry.
        backupFolders.ensureEntry();
        ImfDocumentStore store = (ImfDocumentStore) backupFolders.entry;
        this.store = store;
    }

    @Override
    public void show() {
        String title = "Backups";
        ImfDataFile file = this.file;
        // A file whose display name is Notes gives the title Backups: Notes.
        if (file != null) {
            title += ": " + file.getDisplayName();
        }

        StartPage page = this.activity3;
        container.addView(new FolderTitleView(page, title));
        if (file != null) {
            View.OnClickListener action = new OpenBrowserOnClick(this);
            controller.setEmptyClickListener(action);
        }

        loadBackups();
    }

    public void loadBackups() {
        SameFileFilter predicate = new SameFileFilter(this);
        Stream<ImfDataFile> backups = store.findChildren(ImfDataFile.class, predicate, false).stream();
        Stream<BackupEntry> entries = backups.map(new BackupItemMapper(this));
        List<FileListItem> fileEntries = entries.collect(Collectors.toList());

        // Also called after a delete, so the list is rebuilt from the store each time.
        controller.updateFiles(fileEntries);
    }

    public final class BackupEntry extends FilePreview {
        // Outer panel, reachable from the menu listeners
        public final BackupListPanel panel = BackupListPanel.this;

        public BackupEntry(StartScreen controller, ImfDataFile file) {
            super(controller, file);
        }

        @Override
        public void populateMenu(MenuBuilder pop) {
            super.populateMenu(pop);

            pop.add("Copy to home").setOnMenuItemClickListener(new CopyToHomeMenuListener(this));
            pop.add("Delete Permanently").setOnMenuItemClickListener(new FileActionMenuListener(this, 0));
        }
    }
}
