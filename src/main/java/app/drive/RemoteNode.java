/*
 * Named path slot in the remote tree. It holds every Drive entry with that title at that place,
 * plus one link upward: either the containing folder or, for a path created on demand, the parent
 * node. createFile, createFolder and copyFrom first call materialize to attach an on-demand node
 * to a real folder. They then send an insert or copy request, and the response becomes a new
 * entry, which its constructor adds to children. Drive allows several files with the same title,
 * so children can hold more than one entry; the create methods log this case and go ahead.
 */
package app.drive;

import app.core.AppLog;
import app.core.PathFormatter;

import android.util.ArraySet;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.ParentReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class RemoteNode implements app.remote.RemoteEntry {

  public final DriveSync service;

  /**
   * Drive entries with this title under the same folder.
   */
  public final ArraySet<RemoteEntry> children;

  public final GoogleDriveService provider;

  public final Drive drive;

  /**
   * Containing folder; null for the top root and for a node that is not yet materialized.
   */
  public RemoteFolder folder;

  public final String name;

  /**
   * Set only for nodes that getChildNamed makes below a path that is not a folder; materialize
   * clears it.
   */
  public RemoteNode parentNode;

  public RemoteNode(DriveSync service, String name) {
    this.children = new ArraySet<>();
    this.service = service;
    this.provider = service.provider;
    this.drive = service.drive;
    this.name = name;
  }

  @Override
  public final RemoteFile createFile(File source) throws IOException {
    materialize();
    if (!this.children.isEmpty()) {
      AppLog.logError("Path contains multiple files.");
    }
    AppLog.logInfo("Creating remote file: " + PathFormatter.format(this.getPath()));
    com.google.api.services.drive.model.File metadata =
        new com.google.api.services.drive.model.File()
            .setTitle(this.name)
            .setMimeType("application/octet-stream");
    // Without a containing folder, no parent is set on the request.
    RemoteEntry folder = this.folder;
    if (folder != null) {
      String id = folder.file.getId();
      ParentReference reference = new ParentReference();
      reference.setId(id);
      metadata.setParents(Collections.singletonList(reference));
    }
    Drive drive = this.drive;
    com.google.api.services.drive.model.File file =
        source == null
            ? drive
                .files()
                .insert(metadata)
                .setFields(
                    "id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate")
                .execute()
            : drive
                .files()
                .insert(metadata, new FileContent("application/octet-stream", source))
                .setFields(
                    "id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate")
                .execute();
    // The new entry joins children through its constructor.
    return new RemoteFile(this, file);
  }

  @Override
  public final app.remote.RemoteEntry getChildNamed(String name) {
    // A folder path hands out its own tracked child node. Otherwise the child stays detached,
    // linked only by parentNode, until a create call materializes it.
    final app.remote.RemoteNode parent = this.getFirstNode();
    if (parent instanceof app.remote.RemoteFolder) {
      return ((app.remote.RemoteFolder) parent).getChildNode(name);
    } else {
      RemoteNode node = new RemoteNode(this.service, name);
      node.parentNode = this;
      return node;
    }
  }

  @Override
  public final RemoteFolder createFolder() throws IOException {
    materialize();
    if (!this.children.isEmpty()) {
      AppLog.logError("Path contains multiple files.");
    }
    AppLog.logInfo("Creating remote folder: " + PathFormatter.format(this.getPath()));
    com.google.api.services.drive.model.File metadata =
        new com.google.api.services.drive.model.File()
            .setTitle(this.name)
            .setMimeType("application/vnd.google-apps.folder");
    RemoteEntry folder = this.folder;
    if (folder != null) {
      String id = folder.file.getId();
      ParentReference reference = new ParentReference();
      reference.setId(id);
      metadata.setParents(Collections.singletonList(reference));
    }
    com.google.api.services.drive.model.File file =
        this.drive
            .files()
            .insert(metadata)
            .setFields("id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate")
            .execute();
    return new RemoteFolder(this, file);
  }

  @Override
  public final RemoteFolder getRoot() {
    return this.folder;
  }

  @Override
  public final ArrayList<RemoteEntry> getNodes() {
    return new ArrayList<>(this.children);
  }

  @Override
  public final RemoteNode getInfo() {
    // Returns the parent path: the pending parent node if this node is not yet materialized, else
    // the node that holds the containing folder, or null at the top.
    return this.parentNode != null
        ? this.parentNode
        : (this.folder != null ? this.folder.parent : null);
  }

  // Attaches a path created on demand to the folder of its parent path.
  public final void materialize() throws IOException {
    // Once the node is attached, parentNode is cleared, so a second call does nothing.
    if (this.parentNode != null) {
      app.remote.RemoteNode parent = this.parentNode.getFirstNode();
      if (parent != null && !(parent instanceof app.remote.RemoteFolder)) {
        AppLog.logError(
            "Direct path instantiation has caused the deletion of an intermediary non-directory file.");
      }
      // The cast expects getFolder to yield a RemoteFolder. The node is added to that folder's
      // children so later lookups by name find it.
      this.folder = (RemoteFolder) this.parentNode.getFolder();
      this.folder.children.add(this);
      this.parentNode = null;
    }
  }

  /**
   * Copies a Drive file on the server into this path and returns false without any request when
   * the source is not a Drive file; the path is materialized even then.
   */
  public final boolean copyFrom(app.remote.RemoteFile source) throws IOException {
    this.materialize();
    if (!(source instanceof RemoteFile)) {
      return false;
    }
    AppLog.logInfo(
        "Copying remote from: "
            + PathFormatter.format(source.getMetadata().getPath())
            + " to "
            + PathFormatter.format(this.getPath()));
    if (!this.children.isEmpty()) {
      AppLog.logWarning("Path contains multiple files.");
    }
    RemoteFile file = (RemoteFile) source;
    com.google.api.services.drive.model.File aux =
        new com.google.api.services.drive.model.File()
            .setTitle(this.name)
            .setMimeType("application/octet-stream");
    RemoteEntry folder = this.folder;
    if (folder != null) {
      String id = folder.file.getId();
      ParentReference reference = new ParentReference();
      reference.setId(id);
      aux.setParents(Collections.singletonList(reference));
    }
    com.google.api.services.drive.model.File file2 =
        this.drive
            .files()
            .copy(file.file.getId(), aux)
            .setFields("id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate")
            .execute();
    // The constructor registers the copy in children; the entry itself is not returned.
    new RemoteFile(this, file2);
    return true;
  }

  @Override
  public final String name() {
    return this.name;
  }
}
