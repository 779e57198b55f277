/*
 * A font read from a file, with its Typeface created from the file on first use and shared by
 * load2 and getTypeface. The bold and italic flags are ignored, so every style returns the same
 * face.
 */
package app.resource;

import android.graphics.Typeface;

import app.imf.file.ResourceFile;
import app.sync.files.FolderNode.ChildSet;

import java.io.File;

public final class FontFileResource extends ResourceFile implements FontSource {
    public Typeface typeface;

    public FontFileResource(ChildSet<? extends ResourceFile> loader, File file) {
        super(loader, file);
    }

    @Override
    public void readData() {}

    @Override
    public void releaseData() {}

    @Override
    public void load2() throws Exception {
        if (typeface == null) {
            checkOpen();
            typeface = Typeface.createFromFile(file);
        }
        // A null result or the platform default face counts as an unreadable font file.
        if (typeface == null || typeface == Typeface.DEFAULT)
            throw new Exception("Invalid font source.");
    }

    @Override
    public Typeface getTypeface(boolean addBold, boolean addItalic) {
        if (typeface == null) {
            checkOpen();
            typeface = Typeface.createFromFile(file);
        }
        return typeface;
    }
}
