/*
 * Button handler that ends or begins keyboard input on the field being written into, depending on
 * whether the root view is intercepting.
 */
package handwriting;

import android.view.View;

public final class KeyboardToggleListener implements View.OnClickListener {
	public final TextPredictionTool tool;

	public KeyboardToggleListener(TextPredictionTool tool) {
		this.tool = tool;
	}

	@Override // android.view.View.OnClickListener
	public void onClick(View unused) {
		Object obj = tool.host.editText;
		if (obj != null) {
			if (tool.activity.rootView.intercepting) {
				tool.editorView.core.endInput((View) obj);
				tool.editorView.pageView.requestDefaultFocus();
			} else {
				View input = (View) obj;
				// Input begins only once the field holds focus, either because it already has it
				// or because its focus request is granted.
				if (input.hasFocus() || input.requestFocus()) {
					tool.editorView.core.beginInput(input);
				}
			}
		}
	}
}
