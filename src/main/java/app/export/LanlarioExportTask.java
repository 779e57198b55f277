/*
 * Packages a document as a zip archive in a new uniquely named .lanlario file. It first runs the
 * document's pending tasks, then writes the .imf file and every resource whose stream opens, and
 * all entries share one 2048-byte pooled buffer. Failures are logged and reported through the
 * listener's onStart(). cancel() only sets a flag, which is read once after the archive is
 * finished; a set flag deletes the file without any callback.
 */
package app.export;

import app.core.AppLog;
import app.core.FileUtils;
import app.export.ui.ExportFileCallback;
import app.io.PooledBuffer;
import app.resource.Resource;
import app.tasks.PrioritizedTask;
import app.util.callback.TaskCallback;

import android.os.Environment;

import com.lanlario.lanlario.CoreActivity;

import imf.file.ImfFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;

/**
 * Zips the document's .imf file and its resources into a uniquely named .lanlario file under
 * Download.
 */
public final class LanlarioExportTask implements PrioritizedTask {

    public final TaskCallback<File> listener;
    public final ImfFile document;
    /**
     * Written by cancel() and read only after zipping completes, so a cancel never stops the copy
     * midway.
     */
    public boolean cancelled = false;

    public LanlarioExportTask(CoreActivity context, ImfFile document, ExportFileCallback listener) {
        this.document = document;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final File file = FileUtils.createUniqueFile(Environment.getExternalStorageDirectory()
                + "/Download/" + document.getName() + ".lanlario");
        // With no target file there is nothing to write, so failure goes out through onStart() and
        // the task ends.
        if (file == null) {
            listener.onStart();
            return;
        }

        document.processTasks();

        final HashSet<String> entryNames = new HashSet<>();

        // The zip stream is closed as this block ends, which finishes the archive before the
        // cancel check and onSuccess see the file.
        try (final ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(file)))) {
            // generate a shared buffer between all entries
            try (final PooledBuffer copyBuffer = new PooledBuffer(2048)) {
                final byte[] buff = copyBuffer.getArray();

                // entry for imf document file
                try (final FileInputStream docStream = new FileInputStream(document.fileAccess.file)) {
                    FileUtils.addZipEntry(zipStream, docStream, document.getName() + ".imf", buff);
                }

                // add resource files
                final List<Resource> resources = document.getResources();
                for (Resource resource : resources) {
                    final InputStream resourceStream = resource.openStream();
                    // resource stream may be null
                    if (resourceStream != null) {
                        try {
                            final String entryName = resource.getName2();
                            // ZipOutputStream throws on a repeated entry name, which would abort
                            // the whole archive. A repeated resource name is instead logged and
                            // skipped, and the first resource with that name is kept.
                            if(entryNames.contains(entryName)) {
                                AppLog.logError("Duplicate entry during zip operation.");
                            }
                            else {
                                FileUtils.addZipEntry(zipStream, resourceStream, entryName, buff);
                                entryNames.add(entryName);
                            }
                        }
                        finally {
                            // Closes the resource stream whether the entry was added, skipped or
                            // the copy threw.
                            resourceStream.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logErrorWithCause("Failed to zip lanlario package.", e);
            listener.onStart();
            return;
        }
        // Here cancellation only discards the finished file; the listener gets neither success nor
        // failure.
        if(cancelled){
            file.delete();
            return;
        }
        listener.onSuccess(file);
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }
}
