/*
 * Undoable page action that writes a whole group of property bindings at once. Redo pushes each
 * binding's value through its property's setter, and undo pushes each binding's original value
 * back. Both passes follow the iteration order of the collection given to the constructor.
 */
package app.toolbar;

import app.document.Page;
import app.editor.action.PageAction;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.Collection;
import java.util.Iterator;

public final class BatchSetAction<T> extends PageAction {
	public final Iterable<? extends Property.Binding<?, T>> items;

	@Override
	public final void redo() {
		Iterator<? extends Property.Binding<?, T>> it = items.iterator();
		while (it.hasNext()) {
			Property.Binding<?, T> elt = it.next();
			Property p = elt.owner;
			Object value = elt.value;
			p.setter.accept(value);
		}
	}

	public BatchSetAction(EditorView view, Page page, Collection items) {
		super(view, page);
		this.items = items;
	}

	@Override
	public final void undo() {
		Iterator<? extends Property.Binding<?, T>> it = items.iterator();
		while (it.hasNext()) {
			Property.Binding<?, T> elt = it.next();
			Property p = elt.owner;
			Object value = elt.original;
			p.setter.accept(value);
		}
	}
}
