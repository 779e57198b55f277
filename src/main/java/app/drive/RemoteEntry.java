/*
 * Base for one Drive file or folder held under a RemoteNode path slot. It keeps the latest Drive
 * metadata, registers itself with its node when constructed, and deletes remotely with an etag
 * check.
 */
package app.drive;

import app.core.AppLog;
import app.core.PathFormatter;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ConcurrentModificationException;

public abstract class RemoteEntry implements app.remote.RemoteNode {

  public File file;

  public final RemoteNode parent;

  public final Drive drive;

  /**
   * Adding the entry to parent.children here makes every created entry visible from its path node
   * without a separate step.
   */
  public RemoteEntry(RemoteNode parent, File file) {
    this.parent = parent;
    this.file = file;
    GoogleDriveService provider = parent.provider;
    this.drive = parent.drive;
    parent.children.add(this);
  }

  /**
   * The If-Match etag makes Drive reject the delete when the file has changed since this metadata
   * was read, and that rejection is turned into ConcurrentModificationException.
   */
  public static void deleteRemote(Drive drive, File file)
      throws ConcurrentModificationException, IOException {
    Drive.Files.Delete request = drive.files().delete(file.getId());
    request.getRequestHeaders().setIfMatch(file.getEtag());
    request.setFields("id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate");
    try {
      request.execute();
    } catch (GoogleJsonResponseException e) {
      if (GoogleDriveService.isPreconditionFailed(e.getDetails())) {
        throw new ConcurrentModificationException(e);
      }
    }
  }

  /**
   * The remote delete runs first, so if it throws, the entry stays listed under its node.
   */
  @Override
  public void delete() throws ConcurrentModificationException, IOException {
    RemoteNode parent = this.parent;
    AppLog.logInfo("Deleting remote: " + PathFormatter.format(parent.getPath()));
    RemoteEntry.deleteRemote(this.drive, this.file);
    parent.children.remove(this);
  }

  @Override
  public final String getEtag() {
    return this.file.getEtag();
  }

  @Override
  public final RemoteNode getMetadata() {
    return this.parent;
  }

  @Override
  public final long getTimestamp() {
    return this.file.getModifiedDate().getValue();
  }
}
