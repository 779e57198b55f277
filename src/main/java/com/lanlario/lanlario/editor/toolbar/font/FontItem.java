/*
 * A list row bound to one FontEntry. It renders the entry's name in that font, sends taps to the
 * editor's onItemTapped, and opens a popup menu on long press whose choices FontMenuListener
 * handles.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import app.auth3.FontMenuListener;

import ui.UiScale;

/**
 * A row of the font list, drawn in its own font. A tap picks the font (or drops a font being moved
 * here); a long press offers Rename, Move and Delete.
 */
@SuppressLint("ViewConstructor")
public final class FontItem extends AppCompatTextView implements View.OnClickListener, View.OnLongClickListener {
    public final FontEditor editor;
    public final FontEntry font;

    public FontItem(FontEditor editor, FontEntry font) {
        super(editor.activity);
        this.editor = editor;
        this.font = font;
        // The name and typeface are read once here, so a renamed font shows its new name only
        // after the editor rebuilds the rows.
        setText(font.name);
        Typeface typeface = font.font.getTypeface(false, false);
        // Without a typeface the row keeps the view's default.
        if (typeface != null) setTypeface(typeface);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiScale.scale(18));
        int pad = UiScale.scaleToInt(8);
        // Horizontal padding is twice the vertical: if pad comes out as 8, the row gets 16 left
        // and right and 8 top and bottom.
        setPadding(2 * pad, pad, 2 * pad, pad);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public FontEntry getFont() {
        return font;
    }

    @Override
    public void onClick(View v) {
        editor.onItemTapped(this);
    }

    @Override
    public boolean onLongClick(View v) {
        PopupMenu menu = new PopupMenu(getContext(), this);
        menu.getMenu().add("Rename");
        menu.getMenu().add("Move");
        menu.getMenu().add("Delete");
        menu.setOnMenuItemClickListener(new FontMenuListener(editor, this));
        menu.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
