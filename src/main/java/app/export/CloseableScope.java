/*
 * Pairs a PDDocument with AutoCloseables registered during export. close() closes each registered
 * entry in insertion order, then empties the list so a later call, such as the one from
 * finalize(), closes nothing again.
 */
package app.export;

import java.util.ArrayList;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

public final class CloseableScope implements AutoCloseable {

    public final ArrayList<AutoCloseable> closeables = new ArrayList<>();
    public final PDDocument document;

    public CloseableScope(PDDocument doc) {
        this.document = doc;
    }

    @Override
    public final void close() throws Exception {
        for(AutoCloseable closeable : closeables) {
            closeable.close();
        }
        closeables.clear();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
