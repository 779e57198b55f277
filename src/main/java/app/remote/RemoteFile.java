/*
 * Remote file whose transfers are checked against its checksum. Upload writes the local file and
 * only logs a mismatch. Download stages the content in a temporary file and copies it out only
 * when its checksum matches the remote one.
 */
package app.remote;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.NoOpDataFile;
import app.sync.files.SyncFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ConcurrentModificationException;

public interface RemoteFile extends RemoteNode {

    /**
     * Uploads the given file - replaces the content on the remote side
     */
    default void upload(File file) throws ConcurrentModificationException, IOException {
        // The local MD5 is taken before writing and the remote checksum is read afterwards, so the
        // comparison reflects the finished upload.
        String md5 = FileUtils.computeFileMd5(file);
        writeFile(file);

        String remoteMd5 = getChecksum();
        if (!md5.equals(remoteMd5)) {
            AppLog.logError("Checksum of remote does not match local after uploading.");
        }
    }

    default void download(FileOutputStream output) throws ConcurrentModificationException, IOException {
        long size = getSize();
        // A size of zero or less returns without writing anything.
        if (size <= 0) return;

        // Download to a temporary file first
        SyncFile dataFile = FileUtils.createTempFile(NoOpDataFile::new);
        try (FileOutputStream stream = dataFile.openOutputStream()) {
            writeContent(stream);
        }

        String checksum = dataFile.computeChecksum();
        String expectedChecksum = getChecksum();
        // A mismatch throws before anything reaches output, so the caller never receives
        // unverified bytes.
        if (!checksum.equals(expectedChecksum)) throw new ConcurrentModificationException("Downloaded file does not validate checksum.");

        // The caller's output stream stays open
        try (FileInputStream in = dataFile.openInputStream()) {
            FileUtils.copyChannel(in, output);
        }
    }

    void writeFile(File file) throws ConcurrentModificationException, IOException;

    void writeContent(FileOutputStream output) throws IOException;

    String getChecksum();
    long getSize();

    @Override
    default int combineHash(int h) {
        return h ^ getChecksum().hashCode() ^ getEtag().hashCode() ^ Long.hashCode(getTimestamp());
    }
}
