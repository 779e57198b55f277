/*
 * Feeds a RecyclerView with the images of the current category. Each cell is an ImageItemView of
 * one fixed size, wrapped in an ImageBookViewHolder. A bind stores the DrawableSource on the
 * holder and shows it; recycling clears both, and attaching a holder shows its item again. The
 * list stays empty until categoryItems is set.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorTab;
import app.resource.DrawableSource;

import java.util.ArrayList;
import java.util.List;

public final class ImageBookAdapter extends RecyclerView.Adapter {
    public final EditorTab host;
    public final ImageBookView imageBookView;
    /**
     * Holds the holders that are bound. Each bind appends one; each recycle removes its first
     * occurrence.
     */
    public final ArrayList holders = new ArrayList();
    /**
     * Null until a category is chosen; getItemCount reports 0 while it is null.
     */
    public List<DrawableSource> categoryItems;
    /**
     * Built once from the constructor's width and height and shared by every item view this
     * adapter creates.
     */
    public final ViewGroup.LayoutParams layoutParams;

    public ImageBookAdapter(EditorTab host, ImageBookView imageBookView, int width, int height) {
        this.host = host;
        this.imageBookView = imageBookView;
        this.categoryItems = null;
        this.layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageBookViewHolder viewHolder = (ImageBookViewHolder) holder;
        // Safe only because RecyclerView binds positions below getItemCount, which is 0 while the
        // list is null.
        DrawableSource item = this.categoryItems.get(position);
        viewHolder.item = item;
        viewHolder.itemView.setImage(item);
        this.holders.add(viewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageItemView imageView = new ImageItemView(this.host.activity, this.imageBookView);
        imageView.setLayoutParams(this.layoutParams);
        return new ImageBookViewHolder(imageView);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ImageBookViewHolder viewHolder = (ImageBookViewHolder) holder;
        super.onViewAttachedToWindow(viewHolder);
        DrawableSource item = viewHolder.item;
        // A recycled holder has a null item and keeps its blank image; only a bound holder gets
        // its image set again on attach.
        if (item != null) {
            viewHolder.itemView.setImage(item);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ImageBookViewHolder viewHolder = (ImageBookViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Clearing the item makes the next attach skip this holder until it is bound again.
        viewHolder.item = null;
        viewHolder.itemView.setImage(null);
        this.holders.remove(viewHolder);
    }

    @Override
    public final int getItemCount() {
        List<DrawableSource> items = this.categoryItems;
        return items == null ?  0 : items.size();
    }
}
