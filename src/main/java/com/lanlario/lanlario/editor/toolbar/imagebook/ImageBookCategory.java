/*
 * Holds one named category of the image book. The image objects are transient, while their ids
 * from getName2 are what gets serialized. After deserialization, images stays unset until
 * loadImages rebuilds it from the ids through a ResourceProvider. addImages and removeImage keep
 * the id list and the image list in step.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import app.resource.DrawableSource;
import app.resource.ResourceProvider;
import app.core.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBookCategory implements Serializable {
    private static final long serialVersionUID = -3184105637868556415L;
    private String name;
    /**
     * Not serialized, so it is null on a deserialized object until loadImages runs.
     */
    public transient ArrayList<DrawableSource> images;
    private final List<String> imageIds;

    public ImageBookCategory(String name, ArrayList<DrawableSource> images) {
        this.name = name;
        // Copies the caller's list, so later changes to that list do not reach the category.
        this.images = new ArrayList<>(images);
        this.imageIds = new ArrayList<>(images.size());

        for (DrawableSource image : images) {
            this.imageIds.add(image.getName2());
        }
    }

    public final void addImages(List<DrawableSource> newImages) {
        for (DrawableSource newImage : newImages) {
            // An image whose id is already present is skipped, so adding the same id twice leaves
            // one entry.
            if (!this.imageIds.contains(newImage.getName2())) {
                this.imageIds.add(newImage.getName2());
                this.images.add(newImage);
            }
        }
    }

    public final void removeImage(DrawableSource image) {
        String id = image.getName2();
        // The image list changes only when the id was found and removed.
        if (this.imageIds.remove(id)) {
            this.images.remove(image);
        }
    }

    public final void loadImages(ResourceProvider provider) {
        this.images = new ArrayList<>();

        for (String imageId : this.imageIds) {
            DrawableSource image = (DrawableSource) provider.getResource(DrawableSource.class, imageId);

            // A missing resource is logged and left out of images, but its id stays in imageIds.
            if (image == null) {
                AppLog.logError("Resource not found: " + imageId);
            } else {
                this.images.add(image);
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
