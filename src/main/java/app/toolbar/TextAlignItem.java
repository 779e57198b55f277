/*
 * Text alignment property over ImfText alignments, with three options (left, center and right),
 * each with its own label and icon. The starting index is found by calling the getter once at
 * construction and looking its result up in ImfText.ALIGNMENTS.
 */
package app.toolbar;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.imf.objects.text.ImfText;

import app.editor3.BoundConsumer;
import app.text.edit.ImfTextSupplier;

public final class TextAlignItem extends TextAlignProperty<ImfText.Alignment> implements ToolbarProperty {
	public static final TextAlignProperty.AlignOption<ImfText.Alignment>[] ALIGN_OPTIONS;

	public TextAlignItem(ImfTextSupplier getter, BoundConsumer setter) {
		super(getter, setter, ImfText.ALIGNMENTS.indexOf(getter.get()), ALIGN_OPTIONS);
	}

	static {
		ALIGN_OPTIONS = new TextAlignProperty.AlignOption[]{ new TextAlignProperty.AlignOption<ImfText.Alignment>(ImfText.LEFT, "Align Left", R.drawable.ic_left_align), (TextAlignProperty.AlignOption)(new TextAlignProperty.AlignOption(ImfText.CENTER, "Align Center", R.drawable.ic_center_align)), (TextAlignProperty.AlignOption)(new TextAlignProperty.AlignOption(ImfText.RIGHT, "Align Right", R.drawable.ic_right_align)) };
	}
}
