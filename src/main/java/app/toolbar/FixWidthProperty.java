/*
 * Toolbar entry that switches text objects into fixed-width mode through an undoable page action.
 * The entry type uses the AlwaysTrue test and is built with a TextDeselector. FixTextWidthAction
 * holds the affected objects and flips their mode in both directions.
 */
package app.toolbar;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import app.document.Page;
import app.document.TextDeselector;
import app.editor.action.PageAction;

import java.util.ArrayList;
import java.util.Iterator;

public final class FixWidthProperty extends ToolbarEntry<ImfTextObject> implements ToolbarProperty {
    public static final ItemType<ImfTextObject> TYPE;

    public FixWidthProperty(final ImfTextObject imfTextObject) {
        super(FixWidthProperty.TYPE, imfTextObject);
    }

    static {
        // The label, icon, AlwaysTrue test and TextDeselector are fixed once here and shared by
        // every instance through the static TYPE.
        TYPE = new ItemType<>("Fix width", R.drawable.ic_free_width, new AlwaysTrue(), new TextDeselector());
    }

    /**
     * Redo sets fixed width on every held object and undo clears it. The list is kept as given, so
     * it must not change between the two calls.
     */
    public static final class FixTextWidthAction extends PageAction {
        public final Iterable<ImfTextObject> items;

        public FixTextWidthAction(final EditorView editorView, final Page page, final ArrayList<ImfTextObject> items) {
            super(editorView, page);
            this.items = items;
        }

        @Override
        public final void redo() {
            final Iterator<ImfTextObject> iterator = (Iterator<ImfTextObject>)this.items.iterator();
            while (iterator.hasNext()) {
                iterator.next().setFixedWidthMode(true);
            }
        }

        @Override
        public final void undo() {
            final Iterator<ImfTextObject> iterator = (Iterator<ImfTextObject>)this.items.iterator();
            while (iterator.hasNext()) {
                iterator.next().setFixedWidthMode(false);
            }
        }

        @Override
        public final String toString() {
            // Fixed name used when the action is printed.
            return "FixTextWidthAction";
        }
    }
}
