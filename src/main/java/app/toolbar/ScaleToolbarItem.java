/*
 * Toolbar item that scales values by a factor through a caller-supplied function. register keeps
 * one ScaleItem per key in the registry, created by NewSelectionSupplier. ScaleItem.createView
 * hands a copy of its selection and a ScaleActionSupplier to the subclass's createAction. Each
 * ScaleState keeps the scale reached so far, which ScaleAction applies again on redo and inverts
 * on undo.
 */
package app.toolbar;

import app.buttons.BaseButton;
import app.document.Page;
import app.editor.action.PageAction;
import app.imf.file.ResourceInitializer;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class ScaleToolbarItem implements ToolbarItemFactory {
	/**
	 * A fixed key and no filter, so all ScaleToolbarItems registered into one registry share the
	 * first ScaleItem found under this key.
	 */
	public final String key = "stroke_width_scale";
	/**
	 * Called with a change factor; ScaleValueConsumer multiplies the returned value into the
	 * state's scale.
	 */
	public final Function<Float, Float> scaleFunction;

	@Override
	public final void register(ToolbarItemFactory.ItemRegistry registry) {
		registry.getOrCreate(ScaleToolbarItem.ScaleItem.class, key, null, new NewSelectionSupplier(this), new ResourceInitializer(this, 2));
	}
	public abstract BaseButton createAction(EditorView editorView, PropertyContext context, HashSet items, Supplier supplier);

	public ScaleToolbarItem(Function scaleFunction) {
		this.scaleFunction = scaleFunction;
	}

	public final class ScaleItem implements ToolbarItemFactory.ViewProvider {
		public final HashSet selected = new HashSet();

		@Override
		public final BaseButton createView(PropertyContext context) {
			EditorView view = context.view;
			// A copy, so later changes to selected do not alter the set this button works on.
			HashSet copy = new HashSet(selected);
			ScaleActionSupplier consumer = new ScaleActionSupplier(this, view);
			return createAction(view, context, copy, consumer);
		}
	}

	public final static class ScaleAction extends PageAction {
		public final Iterable<ScaleState> items;

		@Override
		public final void redo() {
			// Redo applies each state's accumulated scale in one call; for example, a state at 1.5
			// calls the function with 1.5.
			Iterator<ScaleState> it = items.iterator();
			while (it.hasNext()) {
				ScaleState st = it.next();
				Function<Float, Float> sf = st.owner.scaleFunction;
				float v = st.scale;
				sf.apply(Float.valueOf(v));
			}
		}

		public ScaleAction(EditorView view, Page page, Set items) {
			super(view, page);
			this.items = items;
		}

		@Override
		public final void undo() {
			Iterator<ScaleState> it = items.iterator();
			while (it.hasNext()) {
				ScaleState st = it.next();
				Function<Float, Float> sf = st.owner.scaleFunction;
				float v = st.scale;
				// Undo applies the reciprocal: a scale of 1.25 gives 0.8, and a scale of 0 gives
				// Infinity.
				Float inv = Float.valueOf(1.0F / v);
				sf.apply(inv);
			}
		}

		@Override
		public final String toString() {
			return "ScalePropertyAction";
		}
	}

	public final static class ScaleState {
		public final ScaleToolbarItem owner;
		/**
		 * Starts at 1, so the first change factor/1 is the chosen factor itself.
		 */
		public float scale = 1.0F;

		public ScaleState(ScaleToolbarItem owner) {
			this.owner = owner;
		}
	}
}
