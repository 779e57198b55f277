/*
 * On click, takes a new consumer from the supplier and opens a "Width Scaling: " number input,
 * then lays it out through the parent context. The input gets the start value 1.0, the values 0.1
 * and 4.0, and seven fixed values from 0.4 to 2.0. The start is always 1.0, not a stored value,
 * and the popup callbacks go to both the input and the layout.
 */
package app.toolbar;

import android.view.View;

import app.util.observers.CallbackList;

import com.lanlario.lanlario.editor.views.EditorView;
import ui.NumberInputViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class WidthScaleClickListener implements View.OnClickListener {
	public final Supplier supplier;
	public final PropertyContext parent;
	public final EditorView view;
	public final CallbackList popup;

	@Override
	public final void onClick(View view) {
		CallbackList callbacks = popup;
		Consumer consumer = (Consumer)supplier.get();
		View popupContent = NumberInputViews.createNumberInput(this.view.getCore(),
			 "Width Scaling: ", 1.0F, 0.1F, 4.0F,
 			Collections.unmodifiableList(new ArrayList(Arrays.asList(0.4F, 0.6F, 0.8F, 1.0F, 1.25F, 1.5F, 2.0F))),
		 	callbacks, consumer);
		parent.layout(popupContent, callbacks);
	}

	public WidthScaleClickListener(ScaleActionSupplier supplier, PropertyContext parent, EditorView view, CallbackList popupCallbacks) {
		this.supplier = supplier;
		this.parent = parent;
		this.view = view;
		this.popup = popupCallbacks;
	}
}
