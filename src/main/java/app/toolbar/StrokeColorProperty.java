/*
 * Stroke color property, keyed stroke_color, whose button is a ColorSwatchButton. createButton
 * takes the first non-null color among the grouped properties and falls back to 0 when all of them
 * return null or the set is empty. The consumer for the swatch is requested from the
 * BatchSetActionSupplier once, when the button is built.
 */
package app.toolbar;

import android.graphics.drawable.Drawable;

import app.signin.CallbackAdapter;
import app.buttons.BaseButton;
import app.editor.EditorTab;
import app.editor.toolbar.ColorSwatchButton;
import app.shapes.StrokeColorConsumer;
import app.shapes.StrokeColorSupplier;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StrokeColorProperty extends EditorProperty<Integer> {

	@Override
	public final BaseButton createButton(EditorView editorView, PropertyContext context, HashSet items, Supplier supplier) {
		Iterator<EditorProperty> it = items.iterator();
		// When the properties hold different colors, the HashSet iteration order decides which
		// non-null value is used.
		Integer value = null;
		while (it.hasNext()) {
			EditorProperty prop = it.next();
			value = (Integer)prop.getter.get();
			if (value != null) break;
		}
		Consumer consumer = (Consumer)((BatchSetActionSupplier)supplier).get();
		EditorView view = editorView;
		EditorTab editor = view.getEditor();
		int intVal = value != null ? value.intValue() : 0;
		Drawable drawable = editorView.getEditor().getDrawable(R.drawable.ic_stroke);
		CallbackAdapter runner = new CallbackAdapter(context);
		return new ColorSwatchButton(editor, intVal, drawable, consumer, runner);
	}
	public StrokeColorProperty(StrokeColorSupplier getFn, StrokeColorConsumer setFn) {
		super(Integer.class, "stroke_color", getFn, setFn);
	}
}
