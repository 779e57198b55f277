package editor.bar;

import app.editor.selection.EditorSelectionListener;

/**
 * The UI for the toolbars in the editor.
 */
public interface EditorBar extends EditorSelectionListener {}
