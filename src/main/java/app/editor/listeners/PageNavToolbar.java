/*
 * Toolbar with undo and redo buttons for page changes on either side of a label showing the
 * current page out of the total. onPageRangeChanged refreshes both, so the label and the buttons'
 * enabled state follow the editor view and the tab's history.
 */
package app.editor.listeners;

import android.widget.TextView;

import app.action.ClickDispatcher;
import app.document.Page;
import app.editor.EditorTab;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import imf.file.ImfFile;
import ui.UiScale;

import java.util.Locale;

public final class PageNavToolbar extends EditorToolbar {
    public final TextView pageLabel;
    public final IconButton undoButton;
    public final IconButton redoButton;

    public PageNavToolbar(EditorTab tab) {
        super(tab);
        this.pageLabel = new TextView(this.activity);
        this.pageLabel.setTextSize(1, UiScale.currentScale() * 18.0f);
        this.pageLabel.setGravity(17);
        this.pageLabel.setOnClickListener(new com.google.android.material.search.k_2(tab, 1));
        this.updateLabel();

        this.undoButton = new IconButton(this.activity, R.drawable.ic_back, "Undo page change",
                new com.google.android.material.search.l_2(tab, 1));
        this.redoButton = new IconButton(this.activity, R.drawable.ic_back, "Redo page change", new ClickDispatcher(tab, 1));
        // Redo reuses the back icon, turned 180 degrees so it points forward.
        this.redoButton.setRotation(180.0f);
        this.updateButtons();

        this.addItem(1.0f, 0.0f, this.undoButton);
        this.addItem(0.0f, 0.0f, this.pageLabel);
        this.addItem(1.0f, 0.0f, this.redoButton);
    }

    public final void updateLabel() {
        TextView label = this.pageLabel;
        if (label != null) {
            EditorView view = this.editorView;
            // The page index is zero-based, so one is added: index 2 in a 5-page file shows "3 /
            // 5".
            int pageIndex = view.getPageIndex() + 1;
            ImfFile content = view.getFile();
            if (content != null) {
                int numPages = content.rootObject.getPageCount();
                // Locale.ENGLISH keeps the digits Western whatever the device locale is.
                label.setText((CharSequence) String.format((Locale) Locale.ENGLISH, (String) "%d / %d", (Object[]) new Object[]{pageIndex, numPages}));
            } else {
                // With no file loaded the label is emptied instead of showing a stale count.
                label.setText((CharSequence) "");
            }
        }
    }

    public final void updateButtons() {
        EditorTab tab = this.host;
        IconButton undo = this.undoButton;
        if (undo != null) {
            // The enabled state mirrors the tab history, so undo is disabled when there is nothing
            // to undo, and likewise for redo.
            undo.setEnabled(tab.history.canUndo());
        }
        IconButton redo = this.redoButton;
        if (redo != null) {
            redo.setEnabled(tab.history.canRedo());
        }
    }

    @Override
    public final void onPageRangeChanged(int oldStart, int oldLen, Page page, Page page2) {
        this.updateLabel();
        this.updateButtons();
    }
}
