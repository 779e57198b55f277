/*
 * Downloads the full Drive listing of non-trashed files, links each entry to its listed parent,
 * picks one top-level entry as the app root and turns it into a tree of RemoteNode path slots that
 * hold RemoteFolder and RemoteFile entries. syncRoot is the entry point: it calls fetchRoot and
 * stores the tree in rootFolder. On a recoverable authorization error it starts the resolution
 * screen, and that screen's ResolutionCallback later re-runs syncRoot through SignInRetryTask.
 * fetchRoot fills every FileEntry link before buildTree reads them, so the linking pass must
 * finish before any tree is built.
 */
package app.drive;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.FileUtils;
import app.core.PathFormatter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public final class DriveSync {

  public final Drive drive;

  public final GoogleSignInAccount account;

  public final GoogleDriveService provider;

  /**
   * Tree from the last successful syncRoot; it stays null, or keeps its previous value, when the
   * fetch fails.
   */
  public RemoteNode rootFolder;

  public DriveSync(GoogleDriveService provider, GoogleSignInAccount account, Drive drive) {
    this.provider = provider;
    this.account = account;
    this.drive = drive;
  }

  /**
   * Groups every entry in path under one RemoteNode named after the first entry's title, and wraps
   * each entry as a folder or file entry of that node. A folder's children are grouped by title,
   * and each group recurses into its own node, so Drive duplicates share one path. For example, a
   * folder with children a, b, b yields nodes a and b, and node b holds two entries after a
   * warning.
   */
  public static RemoteNode buildTree(DriveSync source, List<FileEntry> path) {
    FileEntry head = path.get(0);
    RemoteNode root = new RemoteNode(source, head.file.getTitle());
    for (FileEntry frame : path) {
      File file = frame.file;
      RemoteEntry node;
      if (file.getMimeType().equals("application/vnd.google-apps.folder")) {
        node = new RemoteFolder(root, file);
      } else {
        node = new RemoteFile(root, file);
      }
      ArrayList<FileEntry> children = frame.children;
      if (!children.isEmpty()) {
        if (node instanceof RemoteFolder) {
          RemoteFolder folder = (RemoteFolder) node;
          Set<String> children2 =
              (Set<String>) children.stream().map(new TitleMapper()).collect(Collectors.toSet());
          for (String child : children2) {
            List<FileEntry> aux =
                (List<FileEntry>)
                    children.stream().filter(new TitleMatcher(child)).collect(Collectors.toList());
            if (aux.size() > 1) {
              AppLog.logWarning("Multiple files in remote path.");
            }
            RemoteNode tree = buildTree(source, aux);
            tree.folder = folder;
            folder.children.add(tree);
          }
        } else {
          AppLog.logError("Expected GDFile to be dir when frame has children.");
        }
      }
    }
    return root;
  }

  public final void syncRoot() {
    try {
      rootFolder = fetchRoot();
    } catch (UserRecoverableAuthIOException e) {
      CoreActivity activity = CoreActivity.getCurrent();
      if (activity != null) {
        // The request code routes the activity result to ResolutionCallback, which retries the
        // sync only if the user approved.
        activity.startActivityWithCallback(e.getIntent(), 420325, new ResolutionCallback(this));
      } else {
        AppLog.logInfo("No context available to resolve UserRecoverableAuthIOException.");
      }
    } catch (IOException e) {
      AppLog.logException(e);
    }
  }

  public final RemoteNode fetchRoot() throws IOException {
    ArrayList<FileEntry> files = new ArrayList<>();
    // Lists every file the account can see and asks only for the metadata fields that the remote
    // entries read later.
    Drive.Files.List request =
        drive
            .files()
            .list()
            .setFields(
                "nextPageToken,items(id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate)");
    if (request != null) {
      String pageToken = null;
      // Each page carries the token for the next one, and setting it on the same request object
      // fetches the following page; a null or empty token ends the loop.
      do {
        FileList fileList = request.execute();
        if (fileList != null) {
          for (File file : fileList.getItems()) {
            if (file != null) {
              // Trashed files are left out, so they never become roots or children.
              if (file.getLabels().getTrashed()) {
                continue;
              }
              files.add(new FileEntry(file));
            }
          }
          pageToken = fileList.getNextPageToken();
          request.setPageToken(pageToken);
        }
      } while (pageToken != null && pageToken.length() > 0);
    }
    AppLog.logInfo("GDService: files received: " + files.size());
    // Link every entry to its parent entry, if the parent was listed too.
    for (FileEntry frame : files) {
      List<ParentReference> parents = frame.file.getParents();
      if (parents == null || parents.isEmpty()) {
        continue;
      }
      // Only the first parent is linked, so a file with several parents appears under one folder
      // only.
      if (parents.size() > 1) {
        AppLog.logError("Drive file has more than one parent. Using first");
      }
      String parent = parents.get(0).getId();
      // Kind 0 of IdOrChildFunction compares entry ids. An entry whose parent was not listed keeps
      // a null parent and becomes a root candidate.
      FileEntry file = (FileEntry) CommonUtils.find(files, new IdOrChildFunction(parent, 0));
      if (file != null) {
        frame.parent = file;
        file.children.add(frame);
      }
    }
    List<FileEntry> roots =
        (List<FileEntry>) files.stream().filter(new OrphanFilter()).collect(Collectors.toList());
    FileEntry root = null;
    if (!roots.isEmpty()) {
      if (roots.size() > 1) {
        // Only with several roots are those not titled "Lanlario" deleted remotely. Decrementing idx
        // revisits the slot the next element shifts into. For example, [A, Lanlario, B] ends as
        // [Lanlario].
        for (int idx = 0; idx < roots.size(); ++idx) {
          FileEntry file = roots.get(idx);
          if (!file.file.getTitle().equals("Lanlario")) {
            AppLog.logWarning("Remote root with invalid name. Deleting.");
            RemoteEntry.deleteRemote(drive, file.file);
            roots.remove(idx--);
          }
        }
      }
      // Every remaining root is titled Lanlario here. The extras are deleted remotely but stay in
      // the list, and only the first is used.
      if (roots.size() > 1) {
        AppLog.logError("More than one valid remote root found. Using first and deleting rest.");
        for (int idx = 1; idx < roots.size(); ++idx) {
          RemoteEntry.deleteRemote(drive, roots.get(idx).file);
        }
      }
      // The list can be empty at this point when several roots existed and none had the expected
      // title.
      if (!roots.isEmpty()) {
        root = roots.get(0);
      }
    } else if (!files.isEmpty()) {
      AppLog.logError("Remote files found but no valid root found.");
    }
    RemoteNode node;
    // With no usable root, a node without entries is returned, and nothing is created remotely
    // here.
    if (root == null) {
      AppLog.logInfo("GDService: creating new root.");
      node = new RemoteNode(this, "Lanlario");
    } else {
      node = buildTree(this, Collections.singletonList(root));
    }
    // Reached only when a single root with another title was found, because several roots are
    // first reduced to those titled Lanlario.
    if (!node.name.equals("Lanlario")) {
      AppLog.logError("Root name does not match app name. Renaming.");
      boolean result =
          FileUtils.isValidFileName("Lanlario")
              && (node.folder == null || !node.folder.contains("Lanlario"));
      if (result) {
        AppLog.logInfo(
            "Renaming: "
                + PathFormatter.format(node.name)
                + " to "
                + PathFormatter.format("Lanlario"));
        for (RemoteEntry child : node.children) {
          File file = new File();
          file.setTitle("Lanlario");
          // Each entry's cached metadata is replaced by the patch response, so later etag checks
          // use the new etag.
          child.file =
              node.drive
                  .files()
                  .patch(child.file.getId(), file)
                  .setFields(
                      "id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate")
                  .execute();
          CommonUtils.hardAssert(child.file != null);
        }
      } else {
        AppLog.logError("Failed to rename remote root.");
      }
    }
    return node;
  }

  /**
   * Wraps one listed Drive file together with the parent and child links that fetchRoot fills and
   * buildTree walks.
   */
  public static final class FileEntry {

    public final File file;

    public FileEntry parent;

    public final ArrayList<FileEntry> children = new ArrayList<>();

    public FileEntry(File file) {
      this.file = file;
    }
  }
}
