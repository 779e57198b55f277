/*
 * Controls the start screen's file list, where one BaseMode at a time fills the title, action
 * menu, folder navigation and files. switchMode tears down the current mode before the new one's
 * show runs. updateFiles sorts items by the chosen sort preference and hands them to the adapter.
 * Drags over the empty-state image and label tint them blue and pass drops to the mode.
 */
package app.start.files;

import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preview.FileListItem;
import app.prefs.BooleanPref;
import app.prefs.SelectionPref;
import app.export.ui.StartPage;
import app.export.ui.StartPageItems;
import app.sync.files.ManagedFile;

import sorting.DateComparator;
import sorting.NameComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.ColorPalette;

public final class StartScreen extends StartPageItems {
    
    public static final BooleanPref promptDocNamePref = new BooleanPref("start_prompt_doc_name", false);
    
    // sort pref
    public static final SelectionPref<Comparator<ManagedFile>> sortModePref = new SelectionPref<>("start_sort_mode", 0,
            new String[] {"Name (A-Z)", "Recently modified"},
            new Comparator[] {
                    new NameComparator(), new DateComparator()
            });
    
    /**
     * Must be set by switchMode before any drop arrives, since handleDrag calls onDrop on it.
     */
    public BaseMode mode;
    
    public TextView titleText;
    public TextView emptyLabel;
    public ImageView emptyImage;
    public RecyclerView recyclerView;
    public FileAdapter adapter;
    
    public StartScreen(StartPage page) {
        super(page);
    }
    
    public void handleDrag(DragEvent event) {
        final Object dragItem = event.getLocalState();
        switch(event.getAction()) {
            case DragEvent.ACTION_DROP:
                mode.onDrop(dragItem);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_EXITED:
                emptyImage.getDrawable().setColorFilter(ColorPalette.baseFilter);
                emptyLabel.setTextColor(ColorPalette.base);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                emptyImage.getDrawable().setColorFilter(ColorPalette.blueFilter);
                emptyLabel.setTextColor(ColorPalette.blue);
                break;
        }
    }
    
    public void switchMode(BaseMode newMode) {
        // 1. cleanup
        if(mode != null) mode.onLeave();
        // A null listener also hides the empty-state image and label until the new mode sets its
        // own.
        setEmptyClickListener(null);
        // The immutable empty list is fine here because sorting an empty list changes nothing.
        updateFiles(Collections.EMPTY_LIST);
        folderNavigation.removeAllViews();
        actionMenu.clearButtons();
        titleText.setText("");
        titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        
        // 2. initialize new screen
        this.mode = newMode;
        newMode.show();
        // Visibility is recomputed after show, so the menu and title appear only when the mode
        // added buttons or text.
        actionMenu.setVisibility(actionMenu.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
    
    public void updateFiles(List<FileListItem> files) {
        Comparator c = sortModePref.getSelectedValue();
        // Sorts the caller's list in place, so it must be mutable unless empty; with the default
        // index 0 the order is by name.
        files.sort(new FileItemComparator(c));
        adapter.files = files;
        adapter.notifyDataSetChanged();
    }
    
    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyImage.setOnClickListener(listener);
        emptyLabel.setOnClickListener(listener);
        int visibility = listener != null ? View.VISIBLE : View.GONE;
        emptyImage.setVisibility(visibility);
        emptyLabel.setVisibility(visibility);
    }
}
