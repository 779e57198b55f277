/*
 * Builds the image toolbar for a SelectTool: a toggle that opens the sticker panel, an import
 * button, and crop and delete buttons. The crop and delete buttons are also stored on the tool as
 * its primaryButton and secondaryButton.
 */
package app.editor.listeners;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import app.action.ImageBookPresenter;
import app.buttons.ToggleIconButton;
import app.editor.EditorTab;
import editor.bar.EditorActionListener;
import editor.bar.SettingsDeleteListener;
import editor.bar.SyncSelectListener;
import editor.gesture.SelectTool;

public final class ImageToolPanel extends EditorToolbar {
    public static final int ZERO = 0;


    public final SelectTool settings;

    public final ToggleIconButton stickerButton;
    public ImageBookView imageBook;

    public int x, y;

    public ImageToolPanel(EditorTab editor, SelectTool settings) {
        super(editor);
        this.settings = settings;
        stickerButton = new ToggleIconButton(activity, null, editor.getDrawable(R.drawable.ic_multiple_images), "Open sticker panel", new ImageBookPresenter(this));
        addItem(0.0f, 0.0f, stickerButton);

        // FilePickedCallback and ImageStreamSupplier read this panel's activity and settings when
        // a picked image is loaded and placed.
        addItem(0.0f, 0.0f, new IconButton(activity, R.drawable.ic_folder, "Import image", new EditorActionListener(this, 1)));
        addSpacer();
        var primaryButton = new IconButton(activity, R.drawable.ic_crop, "Crop selected", new SyncSelectListener(settings, 1));
        addItem(0.0f, 0.0f, primaryButton);
        var secondaryButton = new IconButton(activity, R.drawable.ic_delete, "Delete selected", new SettingsDeleteListener(settings, 1));
        addItem(0.0f, 0.0f, secondaryButton);

        // Assigned after both buttons are built and added, so the tool receives the same instances
        // shown in the toolbar.
        settings.primaryButton = primaryButton;
        settings.secondaryButton = secondaryButton;
    }
}
