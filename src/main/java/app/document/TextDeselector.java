/*
 * Acts as both the eviction callback for page render canvases and a toolbar initializer. populate
 * switches each text whose alignment flag character is nonzero to fixed-width mode, resets the
 * property context, and records one FixTextWidthAction for the editor's current page. onEvicted
 * takes the evicted canvas and does nothing with it.
 */
package app.document;

import androidx.annotation.NonNull;

import app.cache.EvictionListener;
import app.core.BitmapCanvas;

import app.toolbar.FixWidthProperty;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.ArrayList;

public final class TextDeselector implements EvictionListener, ToolbarEntry.ItemInitializer {
    public TextDeselector()
    {
    }

    @Override
    public final void populate(@NonNull PropertyContext environment, @NonNull ArrayList texts) {
        ArrayList<ImfTextObject> elements = new ArrayList<>();
        for (ImfTextObject text : (ArrayList<ImfTextObject>) texts) {
            // Texts with alignment character 0 are left unchanged and kept out of the recorded
            // action.
            if (text.alignmentFlag.character == 0) continue;
            text.setFixedWidthMode(true);
            elements.add(text);
        }

        environment.onReset();

        EditorView editorView = environment.view;
        Page page = editorView.getPage();
        FixWidthProperty.FixTextWidthAction action = new FixWidthProperty.FixTextWidthAction(editorView,
                page, elements);
        editorView.recordAction(action);
    }

    @Override
    public final void onEvicted(Object canvas) {
        BitmapCanvas bitmapCanvas = (BitmapCanvas) canvas;
    }
}
