/*
 * Persists the image book as an ordered list of categories. Through the project's Serializable
 * interface, getEntries returns every image of every category. setCallback reloads each category's
 * images from a ResourceProvider. On a deserialized instance that reload must happen before
 * getEntries, because the image lists are transient.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import app.resource.DrawableSource;
import app.resource.Resource;
import app.resource.ResourceProvider;

import com.lanlario.lanlario.utils.interfaces.Serializable;

import java.util.ArrayList;
import java.util.List;

public class ImageBookData implements Serializable {
    private static final long serialVersionUID = -4692158978140712226L;
    /**
     * Package-private; ImageBookView reads this list directly, and tab order follows its order.
     */
    final List<ImageBookCategory> categories = new ArrayList<>();

    @Override
    public final List<Resource> getEntries() {
        List<Resource> allImages = new ArrayList<>();
        for (ImageBookCategory category : this.categories) {
            ArrayList<DrawableSource> currentImages = category.images;
            allImages.addAll(new ArrayList<>(currentImages));
        }
        return allImages;
    }

    public final void addCategory(ImageBookCategory category) {
        // ImageBookCategory does not override equals, so this only catches the same object being
        // added twice.
        if (this.categories.contains(category)) return;

        if (this.hasCategoryNamed(category.getName())) {
            String baseName = category.getName();
            String newCategoryName = baseName;
            // Appends "(0)" until the name is free: with "Sketches" taken it becomes
            // "Sketches(0)", and if that is taken too, "Sketches(0)(0)".
            while (this.hasCategoryNamed(newCategoryName)) {
                newCategoryName = newCategoryName + "(0)";
            }
            category.setName(newCategoryName);
        }

        this.categories.add(category);
    }

    public final boolean hasCategoryNamed(String name) {
        for (ImageBookCategory category : this.categories) {
            if (category.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setCallback(ResourceProvider provider) {
        for (ImageBookCategory category : categories) {
            category.loadImages(provider);
        }
    }
}
