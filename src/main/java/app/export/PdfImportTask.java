/*
 * Turns each page of a PDF, read through sessions from an IndexedSource, into a Page. Each Page
 * gets a PdfBackground pointing at that source and page index, and can be appended to the
 * document. A second pass turns page-link and web-link annotations into PageLink and WebLink
 * objects. It runs after every Page exists because a link may point to a later page. On cancel,
 * pages this task added are removed again; exceptions are logged and reported through onStart().
 */
package app.export;

import app.background.PdfBackground;
import app.core.AppLog;
import app.document.DocumentNode;
import app.document.ElementContainer;
import app.document.Page;
import app.editor.link.PageLink;
import app.editor.link.WebLink;
import app.pdf.reader.PdfAnnotation;
import app.pdf.reader.PdfPageLinkAnnotation;
import app.pdf.reader.PdfReaderDocument;
import app.pdf.reader.PdfReaderPage;
import app.pdf.reader.PdfWebLinkAnnotation;
import app.resource.IndexedSource;
import app.session2.Session;
import app.tasks.PrioritizedTask;
import app.util.callback.TaskCallback;

import imf.file.ImfFile;

public final class PdfImportTask implements PrioritizedTask {

    public final TaskCallback<Page[]> listener;
    public final ImfFile document;
    public final IndexedSource parser;
    /**
     * Filled by run(), one entry per source page in order; removeImportedPages() uses it to know
     * what to take back out.
     */
    public Page[] pages;
    public final boolean addToDocument;
    /**
     * Set by cancel() and checked once per page in each pass, so the current page always finishes
     * first.
     */
    public boolean cancelled;

    public PdfImportTask(ImfFile document, boolean addToDocument, IndexedSource PDDocument, TaskCallback<Page[]> listener) {
        this.listener = listener;
        this.document = document;
        this.addToDocument = addToDocument;
        this.parser = PDDocument;
    }

    /**
     * Does nothing unless pages were added to the document. Otherwise it removes each entry of
     * pages from the page container, then runs the document's pending tasks.
     */
    public final void removeImportedPages() {
            if(addToDocument && pages != null) {
                final ImfFile file = this.document;
                final DocumentNode root = file.rootObject;
                for(Page page : pages) {
                    root.pages.removeChild(page);
                }
                file.processTasks();
            }
    }

    @Override
    public final void run() {
            // The reader session, and each page session opened inside it, is closed when its block
            // ends, also on an exception.
            try(Session<PdfReaderDocument> s=this.parser.getPrimaryReader()){
                final ImfFile document = this.document;
                final TaskCallback<Page[]> listener = this.listener;
                final PdfReaderDocument doc = s.get();
                final DocumentNode root = document.rootObject;
                final int pageCount = doc.length();
                this.pages = new Page[pageCount];
                // length multiplied to account for the link generation after pages load
                final float denominator = pageCount * 2;
                for (int i = 0; i < pageCount; i++) {
                    try(Session<PdfReaderPage> iP = doc.openPage(i)){
                        final PdfReaderPage page = iP.get();
                        final Page newPage = new Page(document, page.getWidth(), page.getHeight());
                        // The background holds the parser and page index, not content read from
                        // the page session here.
                        final PdfBackground bg = new PdfBackground(document, this.parser, i);

                        newPage.setBackground(bg);
                        this.pages[i] = newPage;
                        if (this.addToDocument) {
                            root.pages.addChild(newPage);
                            document.processTasks();
                        }
                    }
                    // Cancelling here removes the pages added so far, and the listener gets no
                    // callback.
                    if (cancelled) {
                        removeImportedPages();
                        return;
                    }
                    listener.onUpdate((i + 1) / denominator);
                }

                // add links to each page
                for (int i = 0; i < pageCount; i++) {
                    final Page mPage = this.pages[i];
                    try(Session<PdfReaderPage> iP = doc.openPage(i)) {
                        PdfReaderPage ip = iP.get();
                        for (PdfAnnotation annotation : ip.getAnnotations()) {
                            if (annotation == null) continue;
                            if (PdfPageLinkAnnotation.class.isAssignableFrom(annotation.getClass())) {
                                final PdfPageLinkAnnotation l = (PdfPageLinkAnnotation) annotation;
                                // check that link anchor leads to a page that exists
                                final int destinationIndex = l.getDestinationIndex();
                                // A destination such as -1 or pageCount would index outside the
                                // array, so it is logged and skipped.
                                if (destinationIndex >= 0 && destinationIndex < pageCount) {
                                    final Page linkDst = this.pages[destinationIndex];
                                    if (linkDst == null) {
                                        AppLog.logError("Could not acquire page link destination. From page "
                                                + (i + 1) + " to " + (l.getDestinationIndex() + 1));
                                        continue;
                                    }
                                    // create link in new document
                                    mPage.addObject(new PageLink(document, l.getBounds(), linkDst));
                                } else {
                                    AppLog.logWarning("Invalid link found in imported PDF: index out of bounds");
                                }
                            } else if (PdfWebLinkAnnotation.class.isAssignableFrom(annotation.getClass())) {
                                final PdfWebLinkAnnotation webLink = (PdfWebLinkAnnotation) annotation;
                                mPage.addObject(new WebLink(document, webLink.getBounds(), webLink.getUri()));
                            } else {
                                AppLog.logError("Unhandled PDF annotation type");
                            }
                        }
                    }
                        // Runs pending tasks for the links just added to this page before checking
                        // for cancellation.
                        document.processTasks();
                        if (cancelled) {
                        removeImportedPages();
                        return;
                    }
                    listener.onUpdate((pageCount + i + 1f) / denominator);
                }
                listener.onUpdate(1f);

                final ElementContainer docPages = root.pages;
                final int docPageCount = docPages.size();
                // Walks every page now in the document, not just the imported ones, calling
                // clearTarget on each.
                for (int i = 0; i < docPageCount; i++) {
                    docPages.getChildPage(i).clearTarget();
                }
                listener.onSuccess(this.pages);
            } catch (Exception e) {
                AppLog.logErrorWithCause("Exception occurred when importing pdf", e);
                listener.onStart();
            }
        }

    @Override
    public final void cancel() {
        cancelled = true;
    }
    }
