/*
 * Bar factory that builds a new DualToolbarLayout for the given editor tab and editor view on each
 * call.
 */
package app.editor;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.bar.DualToolbarLayout;
import editor.bar.EditorBar;
import editor.bar.EditorBarFactories;

public final class ToolFactory implements EditorBarFactories.BarFactory{

    @Override
    public EditorBar createBar(EditorTab tab, EditorView editorView) {
        return new DualToolbarLayout(tab, editorView);
    }
}
