/*
 * Renders an ImfFile's pages into a PDFBox PDDocument and saves it as a uniquely named .pdf under
 * Download. Each page first goes through initPdfPage with a CloseableScope holding the PDDocument.
 * Then each page writes into the PDF page at its own index, so the second pass depends on the
 * first. Cancellation is polled after setup, after every page and after saving; it sets state to
 * -1 and deletes any saved file. Failures are logged and reported through onStart().
 */
package app.export;

import app.action.CacheViewModel;
import app.core.AppLog;
import app.core.FileUtils;
import app.document.DocumentNode;
import app.document.ElementContainer;
import app.document.Page;
import app.export.ui.PdfExportCallback;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import app.tasks.BaseTask;
import app.util.callback.TaskCallback;

import android.content.Context;
import android.os.Environment;

import com.lanlario.lanlario.CoreActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;

import imf.file.ImfFile;

import java.io.File;
import java.io.IOException;

public final class PdfExportTask extends BaseTask {

    public final Context context;
    public final TaskCallback<File> listener;
    public final ImfFile document;

    public PdfExportTask(CoreActivity context, ImfFile document, PdfExportCallback listener) {
        super(1);
        this.context = context;
        this.document = document;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        CacheViewModel.cacheLimit.evictAll();
        // Fills PdfBox's asset manager only when no other code has set it. It is taken from the
        // application context rather than the activity.
        PDFBoxResourceLoader.init(this.context);
        if(isCancelled()) {
            // mark the task as cancelled
            this.state = -1;
            return;
        }
        final DocumentNode root = document.rootObject;
        // 126 MiB
        final PDDocument doc = new PDDocument(MemoryUsageSetting.setupMixed(132120576L));
        try {
            // The scope closes when this block ends, so its registered closeables are closed
            // before the catch and finally blocks run, and so before the document itself is
            // closed.
            try (CloseableScope scope = new CloseableScope(doc)) {

                // init pages
                final ElementContainer pages = root.pages;
                final int pageCount = pages.size();
                for (int i = 0; i < pageCount; i++) {
                    final Page page = (Page) pages.getChild(i);
                    // A missing page ends the export as a failure.
                    if(page == null) {
                        listener.onStart();
                        return;
                    }
                    page.initPdfPage(scope);

                    // Init progress fills the first quarter: with 4 pages, index 2 reports 0.25 ×
                    // 2 / 4 = 0.125.
                    this.listener.onUpdate(0.25f * i / pageCount);
                    if(isCancelled()) {
                        this.state = -1;
                        return;
                    }
                }
                // write pages
                for (int i = 0; i < pageCount; i++) {
                    ((Page) pages.getChild(i)).writePdf(doc, doc.getPage(i));
                    // Write progress starts at 0.25: with 4 pages, index 2 reports 0.25 + 0.7 × 2
                    // / 4 = 0.6, and the last index, 3, reports 0.775 before onSuccess.
                    this.listener.onUpdate(0.25f + 0.7f * i / pageCount);
                    if(isCancelled()) {
                        this.state = -1;
                        return;
                    }
                }

                if(isCancelled()) {
                    this.state = -1;
                    return;
                }

                File file = FileUtils.createUniqueFile(Environment.getExternalStorageDirectory()
                        + "/Download/" + document.getName() + ".pdf");


                if (file == null) {
                    // tell the listener the export failed
                    listener.onStart();
                    return;
                }

                // save output
                try {
                    doc.save(file);
                } catch(IOException e){
                    AppLog.logErrorWithCause("Exception occurred when serialising pdf document.", e);
                    // The partly written file is removed before the failure is reported.
                    FileUtils.deleteRecursively(file);
                    listener.onStart();
                    return;
                }
                try {
                    doc.close();
                } catch (IOException e) {
                    AppLog.logErrorWithCause("Exception occurred when closing PDDocument.", e);
                }
                // A cancel that arrives during saving still discards the saved file instead of
                // reporting success.
                if(isCancelled()) {
                    {
                        FileUtils.deleteRecursively(file);
                        this.state = -1;
                    }
                    return;
                }
                this.listener.onSuccess(file);
            }
        } catch (Exception e) {
            // Any exception, including one from closing the scope, is logged and reported as a
            // failure.
            AppLog.logErrorWithCause("Exception occurred during PDF export.", e);
            listener.onStart();
        } finally {
            try {
                doc.close();
            } catch (IOException e) {
                AppLog.logErrorWithCause("Exception occurred when closing PDDocument.", e);
            }
        }
    }

}
