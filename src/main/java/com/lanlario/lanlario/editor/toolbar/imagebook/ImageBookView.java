/*
 * Shows the image book: one tab per category above a RecyclerView of the selected category's
 * images, plus an add button that toggles a small new-category menu. bind links the view to the
 * editor tab, loads ImageBookData through its SerializedObjectFile and builds the tabs. It must
 * run before the other methods, which read data, saver and tabLayout. Tabs are matched to
 * categories by their text, so category names are kept unique. Selecting a tab points the adapter
 * at that category's images, and tapping the selected tab again opens the category menu.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import app.editor.EditorTab;
import app.sync.files.FolderNode;
import app.resource.DrawableSource;
import app.imf.file.FontAndImageBookFile;
import app.imf.file.SerializedObjectFile;
import editor.gesture.SelectTool;
import app.core.AppLog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;

import java.util.ArrayList;

public class ImageBookView extends ConstraintLayout implements TabLayout.OnTabSelectedListener {
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public ImageView addButton;
    public LinearLayout newCategoryMenu;
    public TextView emptyCategoryOption;
    public TextView fromFolderOption;

    /**
     * Shared by every tab view, so each tab sizes to its own content.
     */
    public LinearLayout.LayoutParams tabLayoutParams;

    public CoreActivity activity;
    public EditorTab host;
    public SelectTool editor;
    /**
     * Not assigned here; it must be set before a tab is selected or refreshAdapter runs, since
     * both write to it.
     */
    public ImageBookAdapter adapter;
    public SerializedObjectFile<ImageBookData> saver;
    public ImageBookData data;
    /**
     * The category whose images the adapter shows and which the category menu and image deletion
     * act on. It is null until a tab is selected, a category is added, or refreshAdapter picks
     * one.
     */
    public ImageBookCategory selectedCategory;

    public int popupWidth;
    public int popupHeight;
    public static final int DEFAULT_INDEX = 0;

    public ImageBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(EditorTab host, SelectTool editor2) {
        this.activity = host.activity;
        this.host = host;
        this.editor = editor2;

        this.tabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FolderNode.SingleChildSet<FontAndImageBookFile> folder = this.activity.viewModel.dataModel.serialisedStore;

        // ensureEntry runs before each entry is read, first for the shared store and then for its
        // image book store.
        folder.ensureEntry();

        FolderNode.SingleChildSet<SerializedObjectFile<ImageBookData>> singleImageBookSet = folder.entry.imageBookDataStore;

        singleImageBookSet.ensureEntry();

        this.saver = singleImageBookSet.entry;
        this.data = this.saver.getValue();

        this.tabLayout = findViewById(R.id.image_book_categories);
        this.recyclerView = findViewById(R.id.image_book_recycler);
        this.addButton = findViewById(R.id.image_book_add_button);
        this.newCategoryMenu = findViewById(R.id.new_category_menu);
        this.emptyCategoryOption = findViewById(R.id.empty_category_menu_option);
        this.fromFolderOption = findViewById(R.id.from_folder_menu_option);

        // Tabs are added in category order, so the first tab matches
        // categories.get(DEFAULT_INDEX).
        for (ImageBookCategory category : this.data.categories) {
            TabLayout.Tab newTab = getNewTab();
            newTab.setText(category.getName());
            this.tabLayout.addTab(newTab);
        }

        if (this.tabLayout.getTabCount() > 0) {
            // This selection happens before the listener is registered, so onTabSelected does not
            // run and selectedCategory stays null until refreshAdapter or a later selection.
            this.tabLayout.selectTab(this.tabLayout.getTabAt(DEFAULT_INDEX));
        }

        this.tabLayout.addOnTabSelectedListener(this);

        this.emptyCategoryOption.setOnClickListener(new ImageBookClickListener(this, 0));
        // This is a different ActionClickListener class from the one in this package, hence the
        // full name; the add button uses the local one with code 0 to toggle newCategoryMenu.
        this.fromFolderOption.setOnClickListener(new app.editor.listeners.ActionClickListener(this, 1));
        this.addButton.setOnClickListener(new ActionClickListener(this, 0));
    }

    private TabLayout.Tab getNewTab() {
        TabLayout.Tab newTab = this.tabLayout.newTab();

        View view = newTab.view;
        view.setLayoutParams(this.tabLayoutParams);

        return newTab;
    }

    /**
     * Uses an exact, case-sensitive comparison: with "Trees" present, "trees" is still available.
     */
    public final boolean isNameAvailable(String newName) {
        for (ImageBookCategory c : this.data.categories) {
            if (c.getName().equals(newName)) {
                return false;
            }
        }

        return true;
    }

    public final void addCategory(String newCategoryName, ArrayList<DrawableSource> initialImages) {
        // Duplicate names are refused so that each tab's text maps to exactly one category.
        if (!isNameAvailable(newCategoryName)) {
            AppLog.logError("Invalid category name");
            return;
        }

        this.selectedCategory = new ImageBookCategory(newCategoryName, initialImages);
        this.data.addCategory(this.selectedCategory);

        TabLayout.Tab newTab = getNewTab();
        newTab.setText(this.selectedCategory.getName());
        this.tabLayout.addTab(newTab);
        // The selection listener is registered by this point, so selecting the new tab also runs
        // onTabSelected and shows the new category's images.
        this.tabLayout.selectTab(newTab);

        this.saver.saveData();
    }

    public final void refreshAdapter() {
        // Select the first category if no category is currently selected
        if (this.selectedCategory == null) {
            this.selectedCategory = this.data.categories.isEmpty()
                    ? null : this.data.categories.get(DEFAULT_INDEX);
        }

        // With no categories, the adapter gets a null list; notifyDataSetChanged then redraws the
        // whole grid.
        this.adapter.categoryItems = this.selectedCategory == null ? null : this.selectedCategory.images;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Finds the category by the tab's text; if no category has that name, the selection and
        // adapter are left unchanged.
        String categoryName = (String) tab.getText();
        ImageBookCategory category = null;

        for (ImageBookCategory c : this.data.categories) {
            if (c.getName().equals(categoryName)) {
                category = c;
                break;
            }
        }

        if (category != null) {
            this.selectedCategory = category;
            this.adapter.categoryItems = category.images;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Not implemented
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        View tabView = tab.view;
        ImageBookCategory category = this.selectedCategory;

        // Tapping the already selected tab opens its menu; the four titles must match the cases in
        // CategoryMenuItemListener.
        PopupMenu menu = new PopupMenu(this.activity, tabView);
        Menu menuBody = menu.getMenu();

        menuBody.add("Rename");
        menuBody.add("Delete");
        menuBody.add("Add folder");
        menuBody.add("Add image");

        menu.setOnMenuItemClickListener(new CategoryMenuItemListener(this, category));

        menu.show();
    }

    /**
     * Returns the first tab whose text equals name, or null when none does.
     */
    final public TabLayout.Tab findTab(String name) {
        int tabCount = this.tabLayout.getTabCount();

        for (int i = 0; i < tabCount; ++i) {
            TabLayout.Tab target = this.tabLayout.getTabAt(i);
            CharSequence current = target.getText();

            if (current.toString().equals(name)) {
                return target;
            }
        }

        return null;
    }

    public int getTargetHeight() {
        return this.popupHeight;
    }

    public int getTargetWidth() {
        return this.popupWidth;
    }
}
