/*
 * Browses the folder tree on the start screen: it lists the current folder's subfolders and files,
 * keeps a breadcrumb row from the root down to that folder, and moves items by drag and drop.
 * currentFolder is the state every method shares; each change to it is followed by reloadEntries
 * and a matching change to the crumb row. show must run before any crumb is added, since it
 * creates navParams for the arrows between crumbs. Imports are routed by file extension.
 */
package app.files.browser;

import android.graphics.Color;
import android.net.Uri;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookActionListener;
import com.lanlario.lanlario.start.files.FileView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import java.util.ArrayList;

import app.action.CacheViewModel;
import app.core.AppLog;
import app.core.FileUtils;
import app.core.TextMeasurer;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.preview.FileListItem;
import app.preview.FilePreview;
import app.preview.FolderPreview;
import app.start.files.BaseMode;
import app.start.files.FolderCardView;
import app.start.files.StartScreen;
import app.sync.files.LocalMergeAction;
import app.sync.files.ManagedFile;
import app.resource.IndexedSource;
import app.resource.PackResource;
import app.auth3.ResolvingCallback;
import app.editor.listeners.CopySelectionListener;
import app.editor.listeners.DeferredAction;
import app.files.ui.NewDocumentAction;
import app.files.ui.ImportDocumentAction;
import app.action.PageSwitcher;
import app.editor2.TaggedClickListener;
import editor.bar.EditorActionListener;
import editor.bar.MultiActionListener;
import ui.ColorPalette;
import ui.Dialogs;
import ui.UiScale;

public final class FolderBrowserPanel extends BaseMode {
    /**
     * Folder whose contents are listed; whether it has a parent decides if the empty area gets a
     * navigation listener.
     */
    public ImfFolder currentFolder;
    /**
     * Size and centering for the arrow views between crumbs; null until show runs.
     */
    public LinearLayout.LayoutParams navParams;

    /**
     * Opens at the folder holding the focused item, found by searching from the root. With no
     * focused item, or when the search finds nothing, it opens at the root, and only the failed
     * search is logged.
     */
    public FolderBrowserPanel(StartScreen controller) {
        super(controller);

        ImfDataFile focus = coreConfig.getFocusedItem();
        if (focus != null) {
            ImfFolder folder = (ImfFolder) coreConfig.getRootFolder().search(new ResolvingCallback(focus));
            if (folder == null) {
                AppLog.logError("Could not find location of file");
                currentFolder = coreConfig.getRootFolder();
            } else
                currentFolder = folder;

        } else {
            currentFolder = coreConfig.getRootFolder();
        }
    }

    /**
     * Same lookup as the focus-based constructor, but for a given file; OpenBrowserOnClick uses it
     * to return from a backup list.
     */
    public FolderBrowserPanel(StartScreen controller, ImfDataFile file) {
        super(controller);

        ImfFolder folder = (ImfFolder) coreConfig.getRootFolder().search(new ResolvingCallback(file));
        if (folder == null) {
            AppLog.logError("Could not find location of file");
            currentFolder = coreConfig.getRootFolder();
        } else {
            currentFolder = folder;
        }
    }

    public FolderBrowserPanel(StartScreen controller, ImfFolder target) {
        super(controller);

        currentFolder = target;
    }

    /**
     * Rebuilds the list for currentFolder: all subfolders first as FolderEntry items, then all
     * data files as FileEntry items, and the result replaces the controller's list.
     */
    public void reloadEntries() {
        ArrayList<FileListItem> fileEntries = new ArrayList<>();

        ImfFolder folder;
        for (ImfFolder value : currentFolder.findChildren(ImfFolder.class, null, false)) {
            folder = value;
            fileEntries.add(new FolderEntry(folder));
        }

        for (ImfDataFile value : currentFolder.findChildren(ImfDataFile.class, null, false)) {
            ImfDataFile file = value;
            fileEntries.add(new FileEntry(controller, file));
        }

        controller.updateFiles(fileEntries);
    }

    public void refresh() {
        // The row is cleared and rebuilt from scratch, so refresh is correct after any change to
        // currentFolder.
        container.removeAllViews();
        ArrayList<ImfFolder> stack = new ArrayList<>();

        ImfFolder folder = currentFolder;
        // Walks parents up to the root, so the stack holds the current folder first and the root
        // last; for root, Work, Drafts it holds Drafts, Work, root, and the backward loop below
        // adds root, arrow, Work, arrow, Drafts.
        while (folder != null) {
            stack.add(folder);
            folder = folder.getParentFolder();
        }

        for (int i = stack.size() - 1; i >= 0; i--) {
            addFolderCrumb(stack.get(i));
        }

        View.OnClickListener navAction = null;
        if (currentFolder.getParentFolder() != null)
            navAction = new EditorActionListener(this, 2);
        controller.setEmptyClickListener(navAction);
    }

    @Override
    public void onDrop(Object object) {
        // A drop on the empty area moves the item up one level, into the parent of currentFolder;
        // at the root the drop is ignored.
        ImfFolder dropFolder = currentFolder.getParentFolder();
        if (dropFolder == null)
            return;

        if (object instanceof ImfDataFile)
            moveFileInto((ImfDataFile) object, dropFolder);
        else if (object instanceof ImfFolder)
            moveFolderInto((ImfFolder)object, dropFolder);
    }

    @Override
    public void show() {
        controller.addMenuItem("New Document", R.drawable.blank_page_icon, new NewDocumentAction(this, 2));
        controller.addMenuItem("Import Document", R.drawable.pdf_icon, new ImportDocumentAction(this, 3));
        controller.addMenuItem("Create Folder", R.drawable.folder_icon, new MultiActionListener(this, 1));

        int toolbarSize = Toolbar.getButtonSize();
        // Arrow size follows the UI scale: if dpToPx returns 24 and the scale is 1.5, arrows are
        // 36 pixels square.
        int navSize = Math.round(UiScale.currentScale() * TextMeasurer.dpToPx(12.0F));
        navParams = new LinearLayout.LayoutParams(navSize, navSize);
        navParams.gravity = Gravity.CENTER;

        // The list loads before the crumb row is built; navParams is set just above because
        // refresh adds arrows that use it.
        reloadEntries();
        refresh();
    }

    @Override
    public void onLeave() { }

    /**
     * Appends one crumb, preceded by an arrow unless the row is empty, so the first crumb never
     * gets one. It then sets the empty-area listener from currentFolder, not from the crumb's
     * folder.
     */
    public void addFolderCrumb(ImfFolder folder) {
        final ViewGroup container = this.container;
        if (container.getChildCount() > 0) {
            ImageView navArrow = new ImageView(activity);
            navArrow.setColorFilter(Color.GRAY);
            navArrow.setImageDrawable(getDrawable(R.drawable.ic_forward));
            navArrow.setColorFilter(ColorPalette.blueAccent);
            container.addView(navArrow, navParams);
        }

        container.addView(new FolderCardView(this, folder));

        View.OnClickListener emptyClickListener = null;
        if (currentFolder.getParentFolder() != null)
            emptyClickListener = new CopySelectionListener(this, 1);
        controller.setEmptyClickListener(emptyClickListener);
    }

    /**
     * Moves one level up and trims the crumb row to match by dropping the last crumb and the arrow
     * before it.
     */
    public void navigateUp() {
        ImfFolder parentFolder = currentFolder.getParentFolder();
        if (parentFolder == null) {
            AppLog.logError("No parent directory to navigate to.");
            return;
        }

        currentFolder = parentFolder;
        reloadEntries();

        final ViewGroup container = this.container;
        int len = container.getChildCount();
        // Three views are the least that holds root, arrow and one deeper crumb; five views for
        // root, A, B are cut to root, arrow, A. The last index is removed first so the second
        // index is still in range.
        if (len >= 3) {
            container.removeViewAt(len - 1);
            container.removeViewAt(len - 2);

            View.OnClickListener navAction = null;
            if (currentFolder.getParentFolder() != null)
                navAction = new ImageBookActionListener(this, 2);
            controller.setEmptyClickListener(navAction);
        } else
            AppLog.logError("Nav path not long enough to clear last directory.");
    }

    /**
     * Chooses the import path by extension: pdf goes through the name dialog, lanlario is unpacked
     * into the current folder, and anything else runs ImportTask on this thread.
     */
    public void importFromUri(Uri uri) {
        if (uri == null) {
            AppLog.logWarning("Cannot import using null uri.");
            return;
        }

        CoreActivity activity = this.activity;
        String fileName = activity.getFileName(uri);
        String extension = FileUtils.getExtension(fileName);
        String fileNameNoExt = FileUtils.stripExtension(fileName);
        if (extension.equals("pdf")) {
            // The pdf source comes from the resource manager; a null result aborts the import with
            // an error log.
            IndexedSource source = activity.viewModel.dataModel.resourceManager.getOrCreate(PackResource.class, new PageSwitcher(this, uri), "pdf");
            if (source == null) {
                AppLog.logError("Failed to acquire pdf from uri.");
                return;
            }

            AppLog.logInfo("Importing as Pdf file");
            final ImportProgressCallback progressCallback = new ImportProgressCallback(this, source);
            // The promptDocNamePref value goes straight to the name dialog with the base name, and
            // CreateFileCallback receives the progress callback built above.
            Boolean promptName = StartScreen.promptDocNamePref.get();
            Dialogs.showNameDialog(controller.activity, promptName, fileNameNoExt, null,
                    new CreateFileCallback(this, progressCallback));
        } else if (extension.equals("lanlario")) {
            // Unpacks the package stream into currentFolder; a null file shows a failure dialog
            // and stops.
            ImfDataFile file = activity.importLanlarioPackage(currentFolder, activity.openUriStream(uri));
            if (file == null) {
                Dialogs.showMessageDialog(activity, "Failed to import Lanlario file.", null);
                AppLog.logError("Failed to import imf package.");
                return;
            }

            // Data is loaded and pending tasks processed before the DeferredAction is handed to
            // activeState.runIfActive.
            file.loadData();
            file.imfFile.processTasks();

            activity.activeState.runIfActive(new DeferredAction(this, file, 1));
        } else {
            ImportTask importTask = new ImportTask(this, uri, fileNameNoExt);
            // The finally block turns logging back on even if run throws, so a failed import never
            // leaves AppLog disabled.
            try {
                // Don't log any of the import process
                AppLog.enabled = false;
                importTask.run();
            } finally {
                AppLog.enabled = true;
            }
        }
    }

    /**
     * Moves a file by renaming it into destination under its current name; when that name is
     * taken, a name dialog asks for a new one and MoveFileCallback does the move.
     */
    public void moveFileInto(ImfDataFile file, ImfFolder destination) {
        if (destination.hasChild(file.getName())) {
            Dialogs.showNameDialog(controller.activity, true, null,
                    "Destination already contains a file with the same name. Enter a new name:",
                    new MoveFileCallback(this, destination, file));
        } else {
            if (!destination.renameFile(file, file.getName()))
                AppLog.logError("Failed to move file.");

            // The list is reloaded even after a failed move, so it shows what the folders now
            // hold.
            reloadEntries();
        }
    }

    public void moveFolderInto(ImfFolder source, ImfFolder destination) {
        // Returns without change when destination is the source itself or
        // destination.containsChild(source) is true.
        if (destination.containsChild(source) || destination == source)
            return;

        // Name clashes use the same prompt as files, with LocalMergeAction receiving the new name.
        if (destination.hasChild(source.getName())) {
            Dialogs.showNameDialog(controller.activity, true, null,
                    "Destination already contains a file with the same name. Enter a new name:",
                    new LocalMergeAction(this, destination, source));
        } else {
            if (!destination.renameFolder(source, source.getName()))
                AppLog.logError("Failed to move file.");

            reloadEntries();
        }
    }

    /**
     * Accepts any ManagedFile, so both files and folders are renamed here. The shared input dialog
     * is prefilled with the current display name, and RenameFileClickListener receives the field,
     * message view, file and dialog.
     */
    public void promptRename(final ManagedFile file) {
        final CoreActivity activity = this.activity;
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        View prompt = activity.inflateView(R.layout.input_dialog);
        final EditText editText = (EditText) prompt.findViewById(R.id.input_text);
        final TextView messageView = (TextView) prompt.findViewById(R.id.input_message_text);
        dialog.setView(prompt);
        final AlertDialog alertDialog = dialog.create();

        editText.setText(file.getDisplayName());
        prompt.findViewById(R.id.input_ok_button).setOnClickListener(new RenameFileClickListener(this, editText, messageView, file, alertDialog));
        prompt.findViewById(R.id.input_cancel_button).setOnClickListener(new TaggedClickListener(alertDialog, 2));
        alertDialog.show();
    }

    public final class FileEntry extends FilePreview {
        // Outer panel, reachable from the menu listeners
        public final FolderBrowserPanel browser = FolderBrowserPanel.this;

        public FileEntry(StartScreen controller, ImfDataFile file) {
            super(controller, file);
        }

        @Override
        public void populateMenu(MenuBuilder pop) {
            super.populateMenu(pop);

            // Mode 1 selects the copy prompt in FileActionMenuListener; mode 0 there is the backup
            // delete dialog.
            pop.add("Copy").setOnMenuItemClickListener(new FileActionMenuListener(this, 1));
            pop.add("Rename").setOnMenuItemClickListener(new RenameFileMenuListener(this));
            pop.add("Trash").setOnMenuItemClickListener(new TrashFileMenuListener(this));
            pop.add("Backups").setOnMenuItemClickListener(new ShowBackupsMenuListener(this));

            ImfDataFile file = this.file2;
            // Data must be loaded before the error log is read; the Logs item appears only when
            // that log has entries.
            file.loadData();
            if (!file.imfFile.errorLog.isEmpty()) {
                pop.add("Logs").setOnMenuItemClickListener(new ShowLogsMenuListener(this));
            }
        }

        /**
         * Focus is set before navigating, the same order OpenEditorRunnable uses after an import.
         */
        @Override
        public void open() {
            final FolderBrowserPanel browser = FolderBrowserPanel.this;
            ImfDataFile file = this.file2;
            CacheViewModel.setFocus(file);
            browser.activity.navigate("Editor");
        }
    }

    /**
     * List item for one subfolder; its menu offers rename and trash, and it accepts drops of files
     * and folders.
     */
    public final class FolderEntry extends FolderPreview {
        // Outer panel, reachable from the menu listeners
        public final FolderBrowserPanel browser = FolderBrowserPanel.this;

        public FolderEntry(ImfFolder folder) {
            super(folder);
        }

        @Override
        public void populateMenu(MenuBuilder pop) {
            pop.add("Rename").setOnMenuItemClickListener(new RenameFolderMenuListener(this));
            pop.add("Trash").setOnMenuItemClickListener(new TrashFolderMenuListener(this));
        }

        @Override
        public void open() {
            final FolderBrowserPanel browser = FolderBrowserPanel.this;
            ImfFolder folder = this.folder;
            if (folder == null) {
                AppLog.logError("Cannot navigate to null folder.");
                return;
            }

            // Opening the current folder again, or a folder that currentFolder.containsChild
            // rejects, changes nothing; only the second case is logged.
            if (browser.currentFolder == folder)
                return;

            if (!browser.currentFolder.containsChild(folder)) {
                AppLog.logError("Target directory not valid path from current directory.");
                return;
            }

            // Descends one level: state first, then the list, then the empty-area listener and a
            // new crumb at the end of the row.
            browser.currentFolder = folder;
            browser.reloadEntries();

            View.OnClickListener navAction = new ActionClickListener(browser, 0);
            browser.controller.setEmptyClickListener(navAction);
            // addFolderCrumb runs last and sets the empty-area listener again from currentFolder,
            // replacing the one set just above whenever the new folder has a parent.
            browser.addFolderCrumb(folder);
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            Object localState = event.getLocalState();
            // Returning false for other drag content, or when no view is attached, means this view
            // takes no part in that drag.
            if (!(localState instanceof ImfFolder || localState instanceof ImfDataFile))
                return false;

            final FileView view = this.attachedView;
            if (view == null)
                return false;

            // Every handled case returns true, including ACTION_DRAG_STARTED, which Android
            // requires for the view to keep receiving events for this drag.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DRAG_ENDED:
                    view.label.setBackground(null);
                    view.setBackground(null);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    view.label.setBackgroundColor(ColorPalette.lightBorder);
                    view.setBackgroundColor(ColorPalette.lightBorder);
                    break;
                // A drop moves the dragged item into this entry's folder, not currentFolder, and
                // clears only the card background; the label is cleared by the ACTION_DRAG_ENDED
                // that follows.
                case DragEvent.ACTION_DROP:
                    if (localState instanceof ImfDataFile)
                        FolderBrowserPanel.this.moveFileInto((ImfDataFile) localState, this.folder);
                    else
                        FolderBrowserPanel.this.moveFolderInto((ImfFolder) localState, this.folder);

                    view.setBackground(null);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                case DragEvent.ACTION_DRAG_STARTED:
                default:
            }

            return true;
        }
    }
}
