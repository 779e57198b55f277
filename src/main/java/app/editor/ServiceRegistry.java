/*
 * Implements three unrelated interfaces. It is a bar factory that builds a SingleToolbarLayout, a
 * name filter that accepts every input, and a version extractor that casts its input to Context
 * and returns the result of FirebaseCommonRegistrar.a.
 */
package app.editor;

import android.content.Context;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.lanlario.lanlario.editor.views.EditorView;

import app.sync.files.FolderNode;

import editor.bar.EditorBar;
import editor.bar.EditorBarFactories;
import editor.bar.SingleToolbarLayout;

public final class ServiceRegistry implements EditorBarFactories.BarFactory, LibraryVersionComponent.VersionExtractor, FolderNode.NameFilter{
    
    @Override
    public EditorBar createBar(EditorTab tab, EditorView editorView){
        return new SingleToolbarLayout(tab, editorView);
    }
    
    /**
     * The input is never read, so every name passes, null included.
     */
    @Override
    public boolean matches(String input){
        return true;
    }
    
    /**
     * The input must be a Context, or the cast throws ClassCastException.
     */
    @Override
    public String extract(Object input){
        return FirebaseCommonRegistrar.a((Context) input);
    }
}
