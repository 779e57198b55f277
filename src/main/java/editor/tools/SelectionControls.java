package editor.tools;

/**
 * The selection tool's bar (SelectionToolbar), whose buttons follow the selection.
 */
public interface SelectionControls {
}
