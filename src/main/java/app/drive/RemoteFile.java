/*
 * Drive file entry that downloads its content to a stream and uploads replacement content from a
 * local file, guarding each upload with the cached etag.
 */
package app.drive;

import app.core.AppLog;
import app.core.PathFormatter;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ConcurrentModificationException;

public final class RemoteFile extends RemoteEntry implements app.remote.RemoteFile {

  @Override
  public final void writeContent(FileOutputStream os) throws IOException {
    AppLog.logInfo("Downloading from remote: " + PathFormatter.format(this.parent.getPath()));
    this.drive.files().get(this.file.getId()).executeMediaAndDownloadTo(os);
  }

  @Override
  public final void writeFile(File file) throws ConcurrentModificationException, IOException {
    AppLog.logInfo("Uploading to remote: " + PathFormatter.format(this.parent.getPath()));
    Drive.Files.Update request =
        this.drive
            .files()
            .update(this.file.getId(), null, new FileContent("application/octet-stream", file));
    // If-Match makes the update fail when the remote file changed after the cached metadata was
    // read. The update passes null metadata, so only the content is replaced.
    request.getRequestHeaders().setIfMatch(this.file.getEtag());
    request.setFields("id,etag,title,labels,md5Checksum,fileSize,mimeType,parents,modifiedDate");
    try {
      // On success the response replaces the cached metadata, which gives the next upload the new
      // etag.
      this.file = request.execute();
    } catch (GoogleJsonResponseException e) {
      // Other response errors leave the cached metadata unchanged and fail the upload.
      if (GoogleDriveService.isPreconditionFailed(e.getDetails())) {
        throw new ConcurrentModificationException(e);
      }
      throw e;
    }
  }

  public RemoteFile(RemoteNode parent, com.google.api.services.drive.model.File file) {
    super(parent, file);
  }

  /**
   * Checksum and size come from the cached metadata and reflect the last fetch or upload.
   */
  @Override
  public final String getChecksum() {
    return this.file.getMd5Checksum();
  }

  @Override
  public final long getSize() {
    return this.file.getFileSize();
  }
}
