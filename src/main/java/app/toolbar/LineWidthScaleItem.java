/*
 * Scale item for line width. Its action is an icon button whose click opens the width scaling
 * input through WidthScaleClickListener. The supplier must be a ScaleActionSupplier, and each
 * button gets its own popup callback list.
 */
package app.toolbar;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import app.buttons.BaseButton;
import app.util.observers.CallbackList;

import java.util.HashSet;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LineWidthScaleItem extends ScaleToolbarItem {

	@Override
	public final BaseButton createAction(EditorView editorView, PropertyContext context, HashSet items, Supplier supplier) {
		CallbackList popup = new CallbackList();
		return new IconButton(editorView.getCore(), R.drawable.ic_line_width, new WidthScaleClickListener((ScaleActionSupplier)supplier, context, editorView, popup));
	}

	public LineWidthScaleItem(Function<Float, Float> scaleFn) {
		super(scaleFn);
	}
}
