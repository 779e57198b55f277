/*
 * Runs when the user confirms deleting an image-book category. It removes the category from the
 * view's data, then its tab, clears the selection, refreshes the grid, dismisses the dialog and
 * saves. The steps stop early, with the dialog still open, if the category or its tab cannot be
 * found.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.content.DialogInterface;

import app.core.AppLog;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class CategoryDeleteListener implements DialogInterface.OnClickListener {

    public final ImageBookView imageBookView;
    public final ImageBookCategory category;

    public CategoryDeleteListener(ImageBookView imageBookView, ImageBookCategory category) {
        this.imageBookView = imageBookView;
        this.category = category;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageBookView imageBookView = this.imageBookView;
        List<ImageBookCategory> categories = imageBookView.data.categories;
        ImageBookCategory category = this.category;
        // The list's remove returns false when the category is absent, so nothing on screen
        // changes.
        if (!categories.remove(category)) {
            AppLog.logError("Failed to delete category.");
            return;
        }

        // The tab is looked up by category name after the data removal. A missing tab therefore
        // leaves the category deleted from the data but not saved.
        TabLayout.Tab tab = imageBookView.findTab(category.getName());
        if (tab == null) {
            AppLog.logError("Failed to delete tab.");
            return;
        }
        imageBookView.selectedCategory = null;
        imageBookView.tabLayout.removeTab(tab);
        imageBookView.refreshAdapter();
        dialog.dismiss();
        imageBookView.saver.saveData();
    }
}
