/*
 * Builds a new GridBackground on the stored colour for each file passed to apply, so pages share
 * settings but never a background instance.
 */
package app.patterns;

import app.background.GridBackground;
import app.background.PageBackground;

import imf.file.ImfFile;

import java.util.function.Function;

/**
 * Makes a grid background on the given colour for each new page.
 */
public final class TintedPatternProducer implements Function<ImfFile, PageBackground> {

    public final int color;

    public TintedPatternProducer(int color) {
        this.color = color;
    }

    @Override
    public PageBackground apply(ImfFile imfFile) {
        return new GridBackground(imfFile, color);
    }
}
