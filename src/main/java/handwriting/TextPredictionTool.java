/*
 * Handwriting tool that adds a floating toolbar beside the edited field and remembers the last
 * recognized text so it can be swapped for another candidate. insertText writes the text, records
 * the inserted span in replaceStart and replaceEnd, and stores the resulting field contents in
 * lastText. onTextChanged compares the field against lastText to tell the tool's own edits from
 * others, and drops the span and candidates after outside edits. positionToolbar places the
 * toolbar above the field or, when there is no room, below it, and runs on each layout update.
 */
package handwriting;

import app.core.Bounds;
import app.core.CommonUtils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.imf.objects.text.TextInputView;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.utils.Orientation;

import app.imf.file.ActionConsumer;
import app.textedit.DirectWritingController;
import com.lanlario.lanlario.editor.toolbar.font.OverflowMenuListener;
import app.toolbar.view.ToolbarLayoutParams;
import app.toolbar.view.ToolbarView;

import java.util.ArrayList;

public final class TextPredictionTool extends InkRecognitionTool {
	public final ToolbarView toolbarView;
	/**
	 * Filled by ApplyResultTask; the overflow menu button is enabled only while this list is
	 * non-empty.
	 */
	public final ArrayList<RecognitionCandidate> candidates = new ArrayList<>();
	/**
	 * A value of -1 in both bounds means no span is held for CandidateMenuListener to replace.
	 */
	public int replaceStart = -1;
	public int replaceEnd = -1;
	public String lastText;
	public IconButton menuButton;

	public static final ToolbarLayoutParams topLayout = new ToolbarLayoutParams(Orientation.HORIZONTAL, 1, -1);
	public static final ToolbarLayoutParams bottomLayout = new ToolbarLayoutParams(Orientation.HORIZONTAL, -1, 1);

	public TextPredictionTool(DirectWritingController host, DigitalInkRecognitionModelIdentifier identifier) {
		super(host, identifier);
		ToolbarView toolbarView = this.toolbarView = new ToolbarView(editorView, new ActionConsumer(this, 1));
		toolbarView.addView(new IconButton(activity, R.drawable.ic_space, new ToolbarClickListener(this, 0)));
		toolbarView.addView(new IconButton(activity, R.drawable.ic_return, new ReturnKeyListener(this)));
		toolbarView.addView(new IconButton(activity, R.drawable.ic_delete_text, new ActionClickListener(this, 0)));
		menuButton = new IconButton(activity, R.drawable.ic_menu, new OverflowMenuListener(this, 1));
		// The candidate list is empty here, so the menu button starts disabled.
		updateButton();
		toolbarView.addView(menuButton);
		// The keyboard toggle is added only when the soft-keyboard option is off.
		if (!(Boolean) DirectWritingController.showSoftKeyboardOption.get()) {
			toolbarView.addView(new IconButton(activity, R.drawable.ic_keyboard, new KeyboardToggleListener(this)));
		}
		IconButton closeButton = new IconButton(activity, R.drawable.ic_close, new CloseClickListener(this));
		closeButton.horizontalInset = 0.1f;
		closeButton.verticalInset = 0.1f;
		toolbarView.addView(closeButton);
	}

	@Override
	public final void updateLayout() {
		positionToolbar();
		updateButton();
	}

	public final void insertText(TextInputView edit, String finalString, int rangeStart, int rangeEnd) {
		if (finalString != null && !finalString.isEmpty()) {
			String text = edit.getText().toString();
			char c = finalString.charAt(0);
			// A leading space is added when inserting at a caret that follows a character other
			// than space or newline, and the text starts with a letter or digit. Example: with the
			// caret at 5 in "hello", "world" becomes " world", giving "hello world" and the span 5
			// to 11.
			if (rangeStart == rangeEnd && rangeStart > 0 && (Character.isAlphabetic(c) || Character.isDigit(c)) && !CommonUtils.containsEqual(text.charAt(rangeStart - 1), new Character[]{' ', '\n'})) {
				finalString = " " + finalString;
			}
			edit.getText().replace(rangeStart, rangeEnd, finalString);
			lastText = edit.getText().toString();
			replaceStart = rangeStart;
			// The end includes any added space, so the span covers exactly what was inserted.
			replaceEnd = rangeStart + (finalString.length());
		}
	}

	public final void updateButton() {
		if (menuButton == null) return;
		menuButton.setEnabled(!candidates.isEmpty());
	}

	public final void positionToolbar() {
		final TextInputView edit = host.editText;
		if (edit == null) return;

		// Placing the toolbar at the origin serves only to measure its height.
		Bounds bounds = topLayout.place(toolbarView, 0f, 0f);
		RectF rect = editorView.getPageView().mapRectToView(editorView, edit.getWrapper().getLayoutBounds());
		float rotation = edit.getWrapper().rotation;
		// For a rotated field, mapRect replaces the bounds with the axis-aligned box around the
		// rotated rectangle.
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, rect.centerX(), rect.centerY());
			matrix.mapRect(rect);
		}
		Bounds newLayout;
		// The toolbar goes above the field when the field's top leaves room for it; otherwise it
		// is anchored at the field's bottom-right corner.
		if (rect.top - bounds.getHeight() > 0) {
			newLayout = topLayout.place(toolbarView, rect.left, rect.top);
		} else {
			newLayout = bottomLayout.place(toolbarView, rect.right, rect.bottom);
		}
		toolbarView.setLayout(newLayout);
	}

	@Override
	public final void clear() {
		strokes.clear();
		editorView.refreshPages();
		// The toolbar is hidden only if it has a parent, but the attached flag is cleared either
		// way.
		if (toolbarView.parent != null) {
			toolbarView.hideToolbar();
		}
		toolbarView.attached = false;
		replaceStart = -1;
		replaceEnd = -1;
		candidates.clear();
	}

	@Override
	public final void relayout() {
		toolbarView.showToolbar();
		positionToolbar();
		updateButton();
	}

	@Override
	public final void onTextChanged(TextInputView text) {
		// Equal text means the change came from insertText, so the span and candidates stay valid
		// for the menu.
		if (!text.getText().toString().equals(lastText)) {
			replaceStart = -1;
			replaceEnd = -1;
			candidates.clear();
		}
		updateLayout();
	}
}
