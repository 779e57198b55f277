/*
 * A click listener whose kind selects the action. Kind 1 calls copyPages on a PagesEditor target,
 * and other kinds ignore the click.
 */
package com.google.android.material.search;

import android.view.View;

import app.editor2.PagesEditor;

/**
 * A click listener of the app (shrunk name). Kind 1: the pages screen's "Copy selected" button
 * copies the selected pages to the clipboard.
 */
public final class i_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void onClick(View view) {
        switch(kind) {
            case 1:
                ((PagesEditor) target).copyPages();
                return;
        }
    }
}
