/*
 * Function that wraps one image resource in a new ImageBackground for each file it is applied to,
 * so all pages it serves share that image source.
 */
package app.editor;

import app.background.ImageBackground;
import app.background.PageBackground;
import app.resource.DrawableSource;
import app.resource.ImageResource;

import imf.file.ImfFile;

import java.util.function.Function;

public final class ResourceBackgroundProducer implements Function<ImfFile, PageBackground>{
    
    public final DrawableSource resource;
    
    public ResourceBackgroundProducer(ImageResource imageResource){
        resource = imageResource;
    }
    
    @Override
    public final PageBackground apply(ImfFile imfFile){
        return new ImageBackground(imfFile, resource);
    }
}
