/*
 * The font button and its popup list. getData loads the font data from the serialised store once
 * and reuses it. onClick builds a fresh LinearLayout, and refresh fills it with one FontItem per
 * font plus an Add font row. Taps come back through onItemTapped, which either finishes a move
 * begun with selected or applies the font through the controller. A picked file arrives in call
 * and is added to the list, and onResult mirrors the selection's font onto the button. Every
 * change to the list is followed by saveData and refresh.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.buttons.TextClickButton;
import app.editor.EditorTab;
import app.imf.file.FontAndImageBookFile;
import app.imf.file.SerializedObjectFile;
import app.resource.FontFileResource;
import app.resource.FontSource;
import app.sync.files.FolderNode;
import app.textedit.DirectWritingController;
import app.core.FileUtils;
import app.util.callback.Callback;
import app.util.callback.ResultHandler;

import java.util.ArrayList;

import ui.UiScale;

/**
 * The font button of the text toolbar. It shows the active font; a tap opens the list of fonts,
 * where one is picked for the text, or renamed, moved or deleted, and where a font file is added. The
 * list is kept in the font data file, saved after each change.
 */
@SuppressLint("ViewConstructor")
public final class FontEditor extends TextClickButton implements ResultHandler, View.OnClickListener, Callback<Uri> {
    public final EditorTab host;
    public final DirectWritingController controller;
    /**
     * Set by the first getData call, which the constructor makes, together with data.
     */
    public SerializedObjectFile<FontData> store;
    public FontData data;
    /** The rows of the open list. */
    public final ArrayList<TextView> views = new ArrayList<>();
    /** The font the text uses now. */
    public FontEntry current;
    /** A font picked with Move: the next tapped row is where it goes. */
    public FontEntry selected;
    /**
     * The column inside the popup. It is null until the list is first opened, and until then
     * refresh only clears views.
     */
    public LinearLayout list;

    public FontEditor(EditorTab host, DirectWritingController controller) {
        super(host, "Font", UiScale.scale(18), null);
        this.host = host;
        this.controller = controller;
        // The button handles its own clicks through onClick.
        clickListener = this;
        // New text starts in the first font of the list until another is picked.
        setActive(getData().fonts.get(0));
        // The starting font is passed to the controller as well as shown, so it is applied and not
        // only displayed.
        controller.onResult(current.font);
    }

    /** Loads the font list from the font data file, once. */
    public final FontData getData() {
        // The data is loaded once. Later calls return the same FontData, so every edit goes to one
        // object.
        if (data == null) {
            FolderNode.SingleChildSet<FontAndImageBookFile> folder = activity.viewModel.dataModel.serialisedStore;
            // ensureEntry is called before each entry is read, so the folder entry and then the
            // font data entry exist before getValue runs.
            folder.ensureEntry();
            FolderNode.SingleChildSet<SerializedObjectFile<FontData>> fonts = folder.entry.fontDataStore;
            fonts.ensureEntry();
            store = fonts.entry;
            data = store.getValue();
        }
        return data;
    }

    /** Opens the font list under this button. */
    @Override
    public void onClick(View v) {
        // A move left unfinished when the list was last closed is dropped when the list opens
        // again.
        selected = null;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        refresh();
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        host.showPopup(scroll, this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, null);
    }

    /** Rebuilds the rows of the open list from the font data. */
    public final void refresh() {
        views.clear();
        // views is cleared first, so with no list it stays empty.
        if (list == null) return;
        list.removeAllViews();
        for (FontEntry font : getData().fonts) {
            FontItem item = new FontItem(this, font);
            views.add(item);
            list.addView(item);
        }
        TextView add = new TextView(activity);
        add.setText("Add font");
        add.setPadding(UiScale.scaleToInt(16), UiScale.scaleToInt(8), UiScale.scaleToInt(16), UiScale.scaleToInt(8));
        // The chosen file comes back through call(Uri).
        add.setOnClickListener(v -> activity.selectFile((Callback) this, "*/*"));
        list.addView(add);
        update();
    }

    /** A picked font file: stored with the app's resources and listed as a custom font, named after the file. */
    @Override
    public void call(Uri uri) {
        // A null uri or a resource that could not be created adds nothing.
        if (uri == null) return;
        FontFileResource file = activity.viewModel.dataModel.resourceManager.getOrCreate(FontFileResource.class,
                () -> activity.openUriStream(uri), "font");
        if (file == null) return;
        String name = activity.getFileName(uri);
        // When the file name cannot be read, the entry is called Font.
        getData().addFont(name != null ? FileUtils.stripExtension(name) : "Font", file);
        store.saveData();
        refresh();
    }

    /** A tap on a row: ends a move there, or makes the row's font the text's font. */
    public final void onItemTapped(FontItem item) {
        FontEntry moving = selected;
        if (moving != null) {
            selected = null;
            // The tapped row's current index is the position passed to moveFont for the font being
            // moved.
            data.moveFont(moving, data.indexOf(item.getFont()));
            store.saveData();
            refresh();
            return;
        }
        setActive(item.getFont());
        // The font is shown, sent to the controller, and then the popup closes.
        controller.onResult(item.getFont().font);
        host.dismissPopup();
    }

    /** Shows font as the active one. */
    public final void setActive(FontEntry font) {
        current = font;
        update();
    }

    /** Shows the active font's name, drawn in that font. */
    public final void update() {
        FontEntry font = current;
        setText(font != null ? font.name : "Font");
        // Both typeface flags are false. A font that yields no typeface falls back to the default.
        Typeface typeface = font != null ? font.font.getTypeface(false, false) : null;
        setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
    }

    /** The text selection's font changed: show it. */
    @Override
    public void onResult(FontSource source) {
        for (FontEntry font : getData().fonts) {
            // Fonts are matched by identity, so a source that is not in the list leaves the button
            // unchanged.
            if (font.font == source) {
                setActive(font);
                return;
            }
        }
    }
}
