/*
 * Holds an ordered list of entries and a selected index, and shows that entry's title as the
 * view's text. A tap goes to MultiActionListener kind 3. A picked menu entry calls select with its
 * own position: the text is updated, then the entry's callback runs, then the listener is told.
 * setSelectedIndex shows an entry without those side effects.
 */
package com.lanlario.lanlario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.callback.VoidCallback;

import editor.bar.MultiActionListener;

import java.util.ArrayList;

/**
 * A text field showing the selected entry of a list; a tap opens the list as a popup menu.
 */
public class DropDownMenu extends AppCompatTextView {

    /** Told of the index of each entry the user picks. */
    public interface SelectListener {
        void onSelect(int index);
    }

    /** One entry; it is its own menu click listener. */
    public final class Item implements MenuItem.OnMenuItemClickListener {
        public final String title;
        public final VoidCallback onPick;

        public Item(String title, VoidCallback onPick) {
            this.title = title;
            this.onPick = onPick;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The position is looked up on each click, so it stays correct as entries are added;
            // indexOf finds this very Item, since Item does not override equals.
            select(items.indexOf(this));
            return true;
        }
    }

    public final ArrayList<Item> items = new ArrayList<>();
    /**
     * -1 until something is selected; while -1, the text stays as set elsewhere and
     * getSelectedName returns null.
     */
    public int selectedIndex = -1;
    public SelectListener listener;

    public DropDownMenu(Context context) {
        super(context);
        init();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        // Keeps the text view tappable, since a plain TextView does not take clicks by default.
        setOnClickListener(new MultiActionListener(this, 3));
    }

    /** Adds an entry; onPick, if not null, runs each time it is picked. */
    public void addItem(String title, VoidCallback onPick) {
        items.add(new Item(title, onPick));
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /** Shows the entry at index as selected, without running its callback. */
    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored and the previous selection stays.
        if (index < 0 || index >= items.size()) return;
        selectedIndex = index;
        setText(items.get(index).title);
    }

    /** Selects the entry at index as a pick does: shows it, runs its callback, tells the listener. */
    public void select(int index) {
        if (index < 0 || index >= items.size()) return;
        setSelectedIndex(index);
        Item item = items.get(index);
        // The entry's callback runs before the listener, so the listener already sees its effects.
        if (item.onPick != null) item.onPick.call();
        if (listener != null) listener.onSelect(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedName() {
        return selectedIndex < 0 ? null : items.get(selectedIndex).title;
    }
}
