/*
 * On click, opens a "Height: " number input and lays it out through the parent context. The input
 * gets the property's current value, the values 0.2 and 2.0, six fixed values from 0.4 to 1.5, the
 * popup callbacks and a consumer. A new consumer is taken from the supplier on every click, and
 * the same callbacks go to both the input and the layout.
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

public final class HeightScaleClickListener implements View.OnClickListener {
	public final LineHeightProperty property;
	public final Supplier consumerSupplier;
	public final PropertyContext parent;
	public final EditorView view;
	public final CallbackList popup;

	@Override
	public final void onClick(View view) {
		CallbackList callbacks = popup;
		Property prop = property;
		Consumer consumer = (Consumer)consumerSupplier.get();
		// The property's getter must return a Float, or this cast throws.
		View popupContent = NumberInputViews.createNumberInput(this.view.getCore(),
			"Height: ", (Float)prop.getter.get(), 0.2F, 2.0F,
			Collections.unmodifiableList(new ArrayList(Arrays.asList(0.4F, 0.6F, 0.8F, 1.0F, 1.25F, 1.5F))),
			callbacks, consumer);
		parent.layout(popupContent, callbacks);
	}

	public HeightScaleClickListener(LineHeightProperty property, BatchSetActionSupplier consumerSupplier, PropertyContext parent, EditorView view, CallbackList popup) {
		this.property = property;
		this.consumerSupplier = consumerSupplier;
		this.parent = parent;
		this.view = view;
		this.popup = popup;
	}
}
