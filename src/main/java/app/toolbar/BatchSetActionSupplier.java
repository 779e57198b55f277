/*
 * On each call to get, builds a new apply step for the properties grouped in a ButtonFactory. It
 * wraps each property in a Binding, makes one BatchSetAction over those bindings for the view's
 * current page, and returns a ToolbarApplyConsumer that gets the same bindings, that action and an
 * executed holder starting at false.
 */
package app.toolbar;

import com.lanlario.lanlario.editor.views.EditorView;

import app.core.MutableHolder;

import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public final class BatchSetActionSupplier implements Supplier {
	public final EditorProperty.ButtonFactory selection;
	public final EditorView view;

	@Override
	public final Object get() {
		EditorProperty.ButtonFactory bindingGroup = this.selection;
		// Collected into one Set that both the action and the consumer below receive, so they work
		// on the same Binding objects.
		Set propertyBindings = (Set)bindingGroup.items.stream().map(p -> new Property.Binding((Property) p)).collect(Collectors.toSet());
		EditorView view = this.view;
		BatchSetAction batchAction = new BatchSetAction(view, view.getPage(), propertyBindings);
		MutableHolder executed = new MutableHolder<Boolean>(Boolean.FALSE);
		return new ToolbarApplyConsumer(propertyBindings, executed, view, batchAction);
	}

	public BatchSetActionSupplier(EditorProperty.ButtonFactory selection, EditorView view) {
		this.selection = selection;
		this.view = view;
	}
}
