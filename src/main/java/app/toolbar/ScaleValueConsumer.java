/*
 * Applies a chosen absolute scale factor to every selected state. Each state's function is called
 * with the change needed from the state's current scale, and the state's scale is multiplied by
 * the function's result. The shared action is recorded with the view through the executed holder.
 */
package app.toolbar;

import com.lanlario.lanlario.editor.views.EditorView;

import app.core.MutableHolder;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

public final class ScaleValueConsumer implements Consumer {
	public final Set items;
	public final MutableHolder executed;
	public final EditorView view;
	public final ScaleToolbarItem.ScaleAction action;

	@Override
	public final void accept(Object obj) {
		Float factor = (Float)obj;
		Iterator<ScaleToolbarItem.ScaleState> it = items.iterator();
		while (it.hasNext()) {
			ScaleToolbarItem.ScaleState state = it.next();
			float prevValue = state.scale;
			// For example, a previous scale of 1.5 and a factor of 0.75 ask for a change of 0.5;
			// if the function returns 0.5, the scale becomes 0.75.
			float valueChange = (factor.floatValue() / prevValue);
			Function<Float, Float> fn = state.owner.scaleFunction;
			Float obj1 = Float.valueOf(valueChange);
			Float result = fn.apply(obj1);
			float mult = result.floatValue();
			state.scale = prevValue * mult;
		}
		// The action is recorded only once, on the first change
		MutableHolder h = executed;
		if (!((Boolean)h.value).booleanValue()) {
			view.recordAction(action);
			executed.setValue(Boolean.TRUE);
		}
	}

	public ScaleValueConsumer(Set items, MutableHolder executed, EditorView view, ScaleToolbarItem.ScaleAction action) {
		this.items = items;
		this.executed = executed;
		this.view = view;
		this.action = action;
	}
}
