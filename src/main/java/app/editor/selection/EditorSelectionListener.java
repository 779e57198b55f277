/*
 * Editor callbacks for page range, item taps, editing mode and scrolling; each defaults to a
 * no-op, so implementers override only what they use.
 */
package app.editor.selection;

import app.document.Page;

import editor.gesture.GestureTool;

public interface EditorSelectionListener {

    default void onPageRangeChanged(int firstIndex, int lastIndex, Page screenLeft,
                                    Page screenRight) {}

    default void onItemTapped(GestureTool tool) {}

    default void onEditingChanged(boolean editing) {}

    default void onScrollStateChanged(boolean scrolling) {}

}
