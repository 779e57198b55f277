/*
 * Function that makes a solid-colour page background for a given file, using the colour set on the
 * picker button.
 */
package app.editor;

import app.background.ColorBackground;
import app.background.PageBackground;

import com.lanlario.lanlario.ui.toolbar.ColorPickButton;

import imf.file.ImfFile;

import java.util.function.Function;

public final class ColorBackgroundProducer implements Function<ImfFile, PageBackground>{
    
    public final ColorPickButton colorPickButton;
    
    public ColorBackgroundProducer(ColorPickButton colorPickButton){
        this.colorPickButton = colorPickButton;
    }
    
    /**
     * The colour is read on each call, not at construction, so a colour change on the button
     * affects every background produced after it.
     */
    @Override
    public final PageBackground apply(ImfFile imfFile){
        return new ColorBackground(imfFile, colorPickButton.getColor());
    }
}
