/*
 * Defers building an editor tab, or parsing a PDF resource, until get is called.
 */
package app.action;

import app.core.AppLog;
import app.editor.EditorTab;
import app.resource.PackResource;
import app.sync.files.ManagedFile;

import com.lanlario.lanlario.CoreActivity;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.util.function.Supplier;

/**
 * kind 0 builds a new EditorTab. Any other kind loads the PackResource's file as an PDDocument.
 */
public final class LazySupplier implements Supplier {
    public final int kind;
    public final Object source;

    public LazySupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        // Kind 0 builds a fresh tab on each call, and nothing is cached.
        if (i == 0) {
            return new EditorTab((CoreActivity) this.source);
        }
        ManagedFile file = (PackResource) this.source;
        PDDocument document;
        try {
            // load is called before pdfbox reads the backing file. An IOException from either step
            // is logged and get returns null, so callers must handle null.
            file.load();
            document = PDDocument.load(file.file);
        } catch (IOException e) {
            AppLog.logErrorWithCause("Error opening pdf resource file as pdfbox object.", e);
            document = null;
        }
        return document;
    }
}
