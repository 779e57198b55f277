/*
 * Thin divider line filled with the palette's border colour, sized through onMeasure.
 */
package ui;

import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.utils.Orientation;

public final class DividerView extends View
{
	public final Orientation orientation;
	public final int size;

	@Override
	public final void onMeasure(int widthSpec, int heightSpec)
	{
		// Height is always exactly size; width is forced to size only for VERTICAL, otherwise the
		// parent's width spec is kept.
		int sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		super.onMeasure((orientation == Orientation.VERTICAL) ? sizeSpec : widthSpec, sizeSpec);
	}

	public DividerView(CoreActivity context)
	{
		super(context);
		this.orientation = Orientation.HORIZONTAL;
		this.size = UiScale.scaleToInt(1.0f);
		this.setBackgroundColor(ColorPalette.border);
	}
}
