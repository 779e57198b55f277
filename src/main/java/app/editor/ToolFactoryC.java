/*
 * Bar factory that builds a new ScrollToolLayout for the given editor tab and editor view on each
 * call.
 */
package app.editor;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.bar.EditorBar;
import editor.bar.EditorBarFactories;
import editor.bar.ScrollToolLayout;

public final class ToolFactoryC implements EditorBarFactories.BarFactory{

    @Override
    public EditorBar createBar(EditorTab tab, EditorView editorView){
        return new ScrollToolLayout(tab, editorView);
    }
}
