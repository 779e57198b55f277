/*
 * Labels and dpi values pair by index, so "Medium (150 dpi)" stands for 150; the private
 * constructor keeps the class from being instantiated.
 */
package imf.file;

import app.prefs.SelectionPref;

/**
 * Export settings: the resolution, in dots per inch, at which elements that have no vector form
 * (images, text, backgrounds) are rasterised into exported PDFs.
 */
public final class ExportSettings {

    public static final SelectionPref<Integer> bitmapResolution = new SelectionPref<>(
            "export_bitmap_resolution", 1,
            new String[]{"Low (72 dpi)", "Medium (150 dpi)", "High (300 dpi)"},
            new Integer[]{72, 150, 300});

    private ExportSettings() {
    }
}
