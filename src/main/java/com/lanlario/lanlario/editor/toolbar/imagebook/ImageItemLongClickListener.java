/*
 * On a long press of an image cell, shows a popup anchored to that cell with a single Delete item,
 * which DeleteImageMenuListener handles.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public final class ImageItemLongClickListener implements View.OnLongClickListener {
    public final ImageItemView imageView;
    public final ImageBookView bookView;

    public ImageItemLongClickListener(ImageItemView imageView, ImageBookView bookView) {
        this.imageView = imageView;
        this.bookView = bookView;
    }

    @Override
    public final boolean onLongClick(View v) {
        ImageItemView imageView = this.imageView;
        ImageBookView bookView = this.bookView;

        PopupMenu menu = new PopupMenu(bookView.activity, imageView);
        MenuItem item = menu.getMenu().add("Delete");

        item.setOnMenuItemClickListener(new DeleteImageMenuListener(imageView, bookView));

        menu.show();

        // Returning true consumes the long press, so the view's click listener does not also fire.
        return true;
    }
}
