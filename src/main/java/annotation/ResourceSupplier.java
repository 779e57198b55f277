/*
 * Supplies a value chosen by kind: 0 reads a draw annotation's color, 1 reads a text object's line
 * spacing, and any other kind yields a PDF reader document for a pack resource. For that last kind
 * a cached document is taken out of the memory cache, so the caller receives it and the cache
 * stops tracking it; otherwise a new reader is opened, or null is returned when opening fails.
 */
package annotation;

import app.core.AppLog;
import app.resource.PackResource;

import app.cache.MemoryCache;
import app.cache.ResourceEntry;

import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.io.IOException;
import java.util.function.Supplier;

import app.session2.ResourceCache;

import app.pdf.reader.PdfReaderDocument;

public final class ResourceSupplier implements Supplier
{
    public final Object source;

    public final int kind;

    public ResourceSupplier(Object source, int kind)
    {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get()
    {
        // The cast in each case must match the source passed with that kind, or a
        // ClassCastException is thrown.
        switch (kind)
        {
            case 0:
                return ((DrawAnnotation) source).color.value;
            case 1:
                return ((ImfTextObject) source).lineSpacing.value;
            default:
                PackResource packResource = (PackResource) source;
                ResourceEntry entry = packResource.cache;
                Object cached;
                // Take the cached document out of its entry and unlink the entry from the cache
                synchronized (entry.cache)
                {
                    cached = entry.value;
                    if (cached != null)
                    {
                        // Unlinking the entry from the cache's linked list and subtracting its
                        // size keeps the cache total in step with the entries it still holds.
                        MemoryCache cache = entry.cache;
                        synchronized (cache)
                        {
                            ResourceEntry previous = entry.previous;
                            previous.next = entry.next;
                            entry.next.previous = previous;
                            entry.previous = null;
                            entry.next = null;
                            cache.totalSize -= entry.size;
                        }
                        // The entry is cleared so it no longer holds or counts the handed-out
                        // document.
                        entry.value = null;
                        entry.size = 0;
                        entry.key = null;
                        entry.inUse = false;
                    }
                }
                PdfReaderDocument loaded = (PdfReaderDocument) cached;
                if (loaded != null) return loaded;
                try
                {
                    // Reached only when nothing was cached; each such call opens a fresh document
                    // from the primary loader and the resource file.
                    ResourceCache<PdfReaderDocument> loader = packResource.primaryLoader;
                    packResource.getSecondaryReader();
                    return new PdfReaderDocument(loader, packResource.file);
                }
                catch (IOException exc)
                {
                    // Open failures are logged and fall through to a null result instead of
                    // propagating.
                    AppLog.logErrorWithCause("Error opening pdf resource file as pdfium object.", exc);
                }
                return null;
        }
    }
}
