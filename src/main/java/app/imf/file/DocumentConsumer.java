/*
 * Carries out one of three actions on each received item, chosen by kind. Kind 0 connects a
 * ResourceFolder to a ResourceCache: it sets the folder as the cache's loader, deletes zero-length
 * files, indexes the files by name and subscribes to later changes. Kind 1 tells a page-element
 * listener that an annotation changed. Other kinds close a PDFBox document.
 */
package app.imf.file;

import java.io.IOException;
import java.util.function.Consumer;

import app.core.AppLog;
import annotation.PathAnnotation;
import app.document.PageElement;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import app.resource.CacheInserter;
import app.resource.Resource;
import app.resource.ResourceCache;

public final class DocumentConsumer
        implements Consumer {

    public final Object target;
    public final int kind;

    public DocumentConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object item) {
        Object target = this.target;

        switch (kind) {
            case 0: {
                ResourceCache cache = (ResourceCache) target;
                ResourceFolder folder = (ResourceFolder) item;
                cache.loader = folder;
                // Empty resource files are deleted before the resources are indexed by id.
                for (ResourceFile file : folder.files) {
                    if (file.getSize() == 0L) {
                        file.delete();
                    }
                }
                // Each file of the folder is stored in the cache under its getName2() key.
                for (Resource resource : folder.files) {
                    cache.cache.put(resource.getName2(), resource);
                }
                // Files present now are indexed by the loop above. The CacheInserter registered
                // here handles events that the folder raises afterwards.
                CacheInserter inserter = new CacheInserter(cache);
                folder.events.listeners.add(inserter);
                return;
            }
            case 1: {
                PathAnnotation annotation = (PathAnnotation) target;
                ((PageElement.Listener) item).onChildChanged(annotation);
                return;
            }
            default: {
                PDDocument document = (PDDocument) item;
                // A failure to close is logged rather than thrown, so the caller carries on.
                try {
                    document.close();
                } catch (IOException e) {
                    AppLog.logErrorWithCause("Exception occurred when trying to close pdfbox document.", e);
                }
                return;
            }
        }
    }
}
