/*
 * Connects the layering logic to a page editor: selection is read from the editor view's selection
 * set, a single element's view comes from that element's own handler for the page view, and a
 * group of elements is shown in one PageObjectLayer.
 */
package editor.layers;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;

import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor.model.PageContainer;
import app.editor3.PageObjectLayer;
import app.editor3.PageView;

public final class EditorLayerManager extends LayerManager {
    public final PageView editor;
    public final EditorView editorView;

    public EditorLayerManager(PageView editor, LayerHost host, PageContainer source, float xyLayeringMin) {
        super(host, source, xyLayeringMin);
        this.editorView = editor != null ? editor.getEditor() : null;
        this.editor = editor;
    }

    @Override
    public final boolean isSelected(PageElement object) {
        // Tests membership in the selected items, so needsOwnView gives every selected element a
        // view of its own.
        return this.editorView.getSelection().selectedItems.contains(object);
    }

    @Override
    public final EditorPage createView(PageElement object) {
        return object.createHandler(this.editor);
    }

    @Override
    public final PageObjectLayer createMultiView(ArrayList<PageElement> objects) {
        return new PageObjectLayer(this.editor, objects);
    }
}
