/*
 * A merged click listener in which target is the tapped image cell and owner is the image book
 * holding it. Kind 1 places the cell's image through the book's editor and then closes the popup
 * through its host. Any other kind throws.
 */
package com.google.android.material.snackbar;

import android.view.View;

import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageItemView;

/**
 * The app's own merged click listener under a shrunk name; kind picks the job. 1: a tap on an image
 * of the image book places that image on the page and closes the image book.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final Object owner;
    public final int kind;

    public a_2(Object target, Object owner, int kind) {
        this.target = target;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                ImageItemView item = (ImageItemView) target;
                ImageBookView book = (ImageBookView) owner;
                // An empty cell has no image to place.
                if (item.image == null) return;
                book.editor.placeImage(item.image);
                // The popup closes only after the image is placed. An empty cell has already
                // returned and leaves the popup open.
                book.host.dismissPopup();
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
