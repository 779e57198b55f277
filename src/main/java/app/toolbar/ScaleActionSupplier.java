/*
 * On each call to get, maps the item's selected entries through ItemValueFunction into one set and
 * builds a ScaleAction over that set for the current page. It returns a ScaleValueConsumer that
 * shares the same set and action and gets a new executed holder starting at false. The states the
 * consumer changes are the same ones the action later redoes or undoes.
 */
package app.toolbar;

import com.lanlario.lanlario.editor.views.EditorView;

import app.editor.listeners.ItemValueFunction;
import app.core.MutableHolder;

import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public final class ScaleActionSupplier implements Supplier {
	public final ScaleToolbarItem.ScaleItem item;
	public final EditorView view;

	@Override
	public final Object get() {
		ScaleToolbarItem.ScaleItem selectionItem = this.item;
		Set selection = (Set)selectionItem.selected.stream().map(new ItemValueFunction(2)).collect(Collectors.toSet());
		EditorView view = this.view;
		ScaleToolbarItem.ScaleAction action = new ScaleToolbarItem.ScaleAction(view, view.getPage(), selection);
		MutableHolder executed = new MutableHolder(Boolean.FALSE);
		return new ScaleValueConsumer(selection, executed, view, action);
	}

	public ScaleActionSupplier(ScaleToolbarItem.ScaleItem item, EditorView view) {
		this.item = item;
		this.view = view;
	}
}
