/*
 * Holds an ImageItemView and the DrawableSource currently bound to it.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.DrawableSource;

public final class ImageBookViewHolder extends RecyclerView.ViewHolder {
    public final ImageItemView itemView;
    /**
     * Set on bind and reset to null when recycled.
     */
    public DrawableSource item;

    public ImageBookViewHolder(ImageItemView imageView) {
        super(imageView);
        this.itemView = imageView;
    }
}
