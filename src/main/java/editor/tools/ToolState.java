/*
 * Holds a list of entries and an UndoStack built on the given ResourceCache. SelectionTool keeps
 * one as its clipboard and enables paste when entries is non-empty.
 */
package editor.tools;

import app.resource.ResourceCache;
import imf.file.UndoStack;

import java.util.ArrayList;

public final class ToolState {

    public int count = 0;

    public final ArrayList entries = new ArrayList();

    public final UndoStack store;

    public ToolState(ResourceCache cache) {
        this.store = new UndoStack(cache);
    }

}
