/*
 * Color property for the editor toolbar, flagged as a fill color or not. register groups color
 * properties into one ButtonFactory per key through SameColorPredicate, NewColorCacheSupplier and
 * AddToSetConsumer. createButton then builds one PaletteView for the whole group, starting from
 * this property's current color.
 */
package app.toolbar;

import app.buttons.BaseButton;
import app.editor.EditorTab;
import app.color.picker.PaletteView;
import app.signin.CallbackAdapter;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ColorProperty extends EditorProperty<Integer> {
	public final boolean fill;

	@Override
	public final void register(ToolbarItemFactory.ItemRegistry registry) {
		registry.getOrCreate(ButtonFactory.class, key, new SameColorPredicate(this), new NewColorCacheSupplier(this), new AddToSetConsumer(this));
	}
	public ColorProperty(Supplier<Integer> getFn, Consumer<Integer> setFn, boolean fill) {
		super(Integer.class, "color", getFn, setFn);
		this.fill = fill;
	}

	@Override
	public final BaseButton createButton(EditorView editorView, PropertyContext context, HashSet items, Supplier supplier) {
		// A single fill property switches the whole palette to fill mode; for example, one stroke
		// and one fill property in the group give useFill true.
		boolean useFill = false;
		Iterator<EditorProperty> it = items.iterator();
		while (it.hasNext()) {
			EditorProperty p = it.next();
			// Precondition: every item in the set must be a ColorProperty, or this cast throws.
			if (((ColorProperty)p).fill) {
				useFill = true;
				break;
			}
		}
		EditorTab editor = editorView.getEditor();
		CallbackAdapter callback = new CallbackAdapter(context);
		Supplier<Integer> getter = this.getter;
		int value = ((Integer)getter.get()).intValue();
		return new PaletteView(editor, (BatchSetActionSupplier)supplier, callback, value, useFill);
	}
}
