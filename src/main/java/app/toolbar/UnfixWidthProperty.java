/*
 * Toolbar entry that takes text objects out of fixed-width mode through an undoable page action.
 * The action stores each object paired with Bounds. Redo clears the mode, and undo sets it again
 * and restores those bounds.
 */
package app.toolbar;

import android.util.Pair;

import app.core.Bounds;
import app.document.Page;
import app.editor.action.PageAction;
import app.sync.files.MapperFunction;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.ArrayList;
import java.util.Iterator;

public final class UnfixWidthProperty extends ToolbarEntry<ImfTextObject> implements ToolbarProperty {
    public static final ItemType<ImfTextObject> TYPE;

    public UnfixWidthProperty(final ImfTextObject obj) {
        super(TYPE, obj);
    }

    static {
        // The label, icon, availability test and handler are fixed once here and shared by every
        // instance through the static TYPE.
        TYPE = new ItemType<ImfTextObject>("Unfix width", R.drawable.ic_fix_width, new MapperFunction(2), new com.google.firebase.crashlytics.internal.send.a_2());
    }

    public static final class UnfixTextWidthAction extends PageAction {
        /**
         * Each pair's second element is the rectangle that undo writes back onto its first.
         */
        public final Iterable<Pair<ImfTextObject, Bounds>> pairs;

        public UnfixTextWidthAction(final EditorView editorView, final Page page, final ArrayList<Pair<ImfTextObject, Bounds>> pairs) {
            super(editorView, page);
            this.pairs = pairs;
        }

        @Override
        public final void redo() {
            // Redo changes only the mode, once for each pair, in list order.
            final Iterator<Pair<ImfTextObject, Bounds>> iterator = (Iterator<Pair<ImfTextObject, Bounds>>)this.pairs.iterator();
            while (iterator.hasNext()) {
                ((ImfTextObject) iterator.next().first).setFixedWidthMode(false);
            }
        }

        @Override
        public final void undo() {
            for (final Pair<ImfTextObject, Bounds> next : (Iterable<Pair<ImfTextObject, Bounds>>)this.pairs) {
                // Undo puts back the saved bounds as well as the mode, because redo never
                // touches bounds.
                next.first.setFixedWidthMode(true);
                // Within each pair the fixed mode is set first and the saved rectangle is applied
                // after it.
                next.first.setPageRect((Bounds)next.second);
            }
        }

        @Override
        public final String toString() {
            // Fixed name used when the action is printed.
            return "UnfixTextWidthAction";
        }
    }
}
