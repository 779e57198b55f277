/*
 * Removes an image from the selected category when its Delete menu item is clicked, then updates
 * the grid and saves the image book.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.view.MenuItem;

public final class DeleteImageMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ImageBookView bookView;
    public final ImageItemView imageView;

    public DeleteImageMenuListener(ImageItemView imageView, ImageBookView bookView) {
        this.bookView = bookView;
        this.imageView = imageView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem itemArg) {
        ImageBookAdapter adapter = this.bookView.adapter;
        // The position is read from the adapter list before removal; -1, for an image not listed
        // there, skips the notification.
        int index = adapter.categoryItems.indexOf(imageView.image);

        if (index >= 0) {
            adapter.notifyItemRemoved(index);
        }

        // Removal goes through the selected category, so the image is expected to belong to it.
        this.bookView.selectedCategory.removeImage(this.imageView.image);
        this.bookView.saver.saveData();

        return true;
    }
}
