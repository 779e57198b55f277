/*
 * Supplies backgrounds for new pages. Each apply builds a new LinedBackground for the given file
 * from the spacing, margins and colour held here, so every page gets its own instance with the
 * same settings.
 */
package app.patterns;

import app.background.LinedBackground;
import app.background.PageBackground;

import imf.file.ImfFile;

import java.util.function.Function;

/**
 * Makes a lined background for each new page: lines every spacing below the top margin, from the
 * left margin, on the given page colour.
 */
public final class SpacedPatternProducer implements Function<ImfFile, PageBackground> {

    public final int spacing;
    public final float marginLeft;
    public final float marginTop;
    /**
     * Page colour, passed to LinedBackground as given.
     */
    public final int color;

    public SpacedPatternProducer(int spacing, float marginLeft, float marginTop, int color) {
        this.spacing = spacing;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.color = color;
    }

    @Override
    public PageBackground apply(ImfFile imfFile) {
        return new LinedBackground(imfFile, spacing, marginLeft, marginTop, color);
    }
}
