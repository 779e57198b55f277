/*
 * Floating toolbar shown beside the current page selection. rebuild asks each selected element to
 * register its toolbar items into one shared list, optionally sorts that list, and builds the
 * buttons. It then adds them to the anchor ToolbarView, or puts them behind a single menu button
 * when collapsing and there are more than three. updateLayout places the toolbar next to the
 * anchor bounds mapped into the editor view, and layout opens popup content in a PopupWindow
 * beside those bounds. The visible flag gates show, hide and updateLayout, so repeated calls do
 * nothing.
 */
package app.toolbar;

import android.graphics.RectF;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.imf.file.ActivityActionConsumer;
import app.buttons.BaseButton;
import app.core.TextMeasurer;
import app.document.PageElement;
import app.textedit.BoundsSupplier;
import app.textedit.SelectionSupplier;
import app.textedit.WidgetFilter;
import app.toolbar.view.ToolbarLayoutParams;
import app.toolbar.view.ToolbarView;
import app.util.command.Command;
import app.util.observers.CallbackList;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.ui.toolbar.IconButton;
import com.lanlario.lanlario.utils.Orientation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Supplier;

public final class DropdownToolbarGroup extends PropertyContext {
	/**
	 * Vertical placements for the toolbar: updateLayout keeps ABOVE_ANCHOR when it places the
	 * toolbar left of the anchor and switches to BELOW_ANCHOR when it places it right.
	 */
	public static final ToolbarLayoutParams
		ABOVE_ANCHOR,
		BELOW_ANCHOR;
	public final ToolbarView anchor;
	/**
	 * Gives the anchor rectangle in page coordinates; each use maps it into the editor view
	 * through the page view.
	 */
	public final Supplier<RectF> anchorBoundsSupplier;
	public final Supplier<Set<PageElement>> itemsSupplier;
	/**
	 * Starts false, so updateLayout does nothing until show is called.
	 */
	public boolean visible = false;

	public DropdownToolbarGroup(EditorView view, BoundsSupplier anchorSupplier, SelectionSupplier itemsSupplier, WidgetFilter wf) {
		super(view, wf);
		this.anchor = new ToolbarView(view, new ActivityActionConsumer(this, 1));
		this.anchorBoundsSupplier = anchorSupplier;
		this.itemsSupplier = itemsSupplier;
	}

	/**
	 * Shows contentView in a focusable popup that also closes on outside touches, placed beside
	 * the anchor bounds. Dismissing the popup calls the callbacks, and dismiss is registered into
	 * those callbacks, so the caller can close the popup through them.
	 */
	@Override
	public final void layout(View contentView, CallbackList callbacks) {
		EditorView view = this.view;
		final PopupWindow window = new PopupWindow(view.getContext());
		window.setElevation(2.0F);
		window.setBackgroundDrawable(view.getEditor().getDrawable(R.drawable.dropdown_box));
		window.setAnimationStyle(0);
		window.setContentView(contentView);
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setOnDismissListener(callbacks::call);
		RectF anchorRect = view.getPageView().mapRectToView(view, anchorBoundsSupplier.get());
		// Mode 0 is UNSPECIFIED, so the content reports its natural width, which is then compared
		// against the free space on each side.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
		RectF bounds = new RectF(view.getVisibleBounds());
		float w = (float)contentView.getMeasuredWidth();
		// Free space between the visible edges and the anchor; for example, visible left 0, anchor
		// left 300 and content width 200 give fitsLeft 300 > 200, so the left side has room.
		float fitsLeft = anchorRect.left - bounds.left;
		float fitsRight = bounds.right - anchorRect.right;
		boolean startWithLeft = fitsLeft > w;
		boolean startWithRight = fitsRight > w;
		ToolbarView anchor = this.anchor;
		// True when the toolbar's x offset lies left of the anchor's left edge.
		boolean leftHalf = anchor.getOffsetX() < anchorRect.left;
		// Open on the side with room; if both fit, follow the toolbar's position, else take the wider side
		boolean left;
		if (startWithLeft) {
			left = !startWithRight? true : leftHalf;
		} else {
			left = !startWithRight && fitsLeft > fitsRight;
		}
		// Offsets are taken relative to the anchor toolbar view that showAsDropDown uses. For
		// example, a left placement with anchor left 300, width 200 and toolbar offset 50 gives dx
		// 50.
		float dx = left? anchorRect.left - w - anchor.getOffsetX() : anchorRect.right - anchor.getOffsetX();
		// Moves the popup up from the toolbar's bottom so that its top lines up with the top of
		// the anchor bounds.
		float dy = anchorRect.top - anchor.getBounds().bottom;
		int xOff = Math.round(dx);
		int yOff = Math.round(dy);
		window.showAsDropDown(anchor, xOff, yOff, Gravity.LEFT);
		callbacks.register((Command) window::dismiss);
	}

	/**
	 * Hides the toolbar view only when it is shown, keeping visible in step with it.
	 */
	public final void hide() {
		if (visible) {
			anchor.hideToolbar();
			visible = false;
		}
	}

	/**
	 * Rebuilds every button from the current selection. All elements register through
	 * FilteredApplier into one EntryIterable wrapping entries, so getOrCreate can merge items from
	 * several elements that share a key. Entries are sorted only when a comparator is set, and a
	 * provider that returns null adds no button.
	 */
	public final void rebuild(boolean collapseIntoOne) {
		ToolbarView anchor = this.anchor;
		anchor.removeAllViews();
		// Stored on the context so that providers and predicates, such as SingleElementPredicate,
		// see the new selection.
		selection = itemsSupplier.get();
		ArrayList<Pair<String, ToolbarItemFactory.ViewProvider>> entries = new ArrayList();
		EntryIterable holder = new EntryIterable(entries);
		Iterator<PageElement> iter = selection.iterator();
		while (iter.hasNext()) {
			iter.next().accept(new FilteredApplier(this, holder));
		}
		Comparator<Pair<String, ToolbarItemFactory.ViewProvider>> comp = comparator;
		if (comp != null) {
			entries.sort(comp);
		}
		ArrayList<BaseButton> actionViews = new ArrayList();
		for (Pair<String, ToolbarItemFactory.ViewProvider> entry : entries) {
			ToolbarItemFactory.ViewProvider provider = entry.second;
			BaseButton button = provider.createView(this);
			if (button != null) {
				actionViews.add(button);
			}
		}
		// With collapseIntoOne and four or more buttons, one menu button stands in for all of
		// them; three or fewer are added directly.
		if (collapseIntoOne && actionViews.size() > 3) {
			anchor.addView(new IconButton(view.getContext(), R.drawable.ic_menu_small, new ViewAddClickListener(this, actionViews)));
		} else {
			Iterator<BaseButton> iter2 = actionViews.iterator();
			while (iter2.hasNext()) {
				anchor.addView(iter2.next());
			}
		}
		// Repositions after the content changes; this does nothing while the toolbar is hidden.
		updateLayout();
	}

	public final void show() {
		if (!visible) {
			anchor.showToolbar();
			visible = true;
			// Needed here because updateLayout returns early while visible is still false.
			updateLayout();
		}
	}

	/**
	 * Places the toolbar beside the anchor bounds with a 12dp margin. When its full width fits
	 * left of the bounds, x is the left edge minus the margin and ABOVE_ANCHOR is kept. Otherwise
	 * x is the right edge plus the margin, pulled back inside the view width, and BELOW_ANCHOR is
	 * used.
	 */
	public final void updateLayout() {
		if (!visible) return;
		ToolbarLayoutParams layoutParams = ABOVE_ANCHOR;
		ToolbarView anchor = this.anchor;
		// Placed at the origin only to read the toolbar's size.
		RectF bounds = layoutParams.place(anchor, 0.0F, 0.0F).rect;
		EditorView view = this.view;
		RectF anchorRect = view.getPageView().mapRectToView(view, anchorBoundsSupplier.get());
		float margin = TextMeasurer.dpToPx(12.0F);
		boolean fitsLeft = anchorRect.left - margin - bounds.width() > 0.0F;
		float x, y;
		if (fitsLeft) {
			x = anchorRect.left - margin;
			// For example, view height 800, toolbar height 300 and anchor top 600 give 900 > 800,
			// so y becomes 500.
			if (bounds.height() + anchorRect.top > (float)view.getHeight()) {
				y = (float)view.getHeight() - bounds.height();
			} else {
				y = anchorRect.top;
			}
			if (y < 0.0F) {
				y = 0.0F;
			}
		} else {
			x = anchorRect.right + margin;
			if (x + bounds.width() > (float)view.getWidth()) {
				// For example, view width 1000, x 900 and width 200 make x 800, so the right edge
				// meets the view's edge.
				x -= x + bounds.width() - (float)view.getWidth();
			}
			// If the toolbar would start above the top of the view, y is set to the toolbar's own
			// height instead of the anchor top.
			y = anchorRect.top - bounds.height() < 0.0F? bounds.height() : anchorRect.top;
			if (y > (float)view.getHeight()) {
				y -= y - (float)view.getHeight();
			}
			layoutParams = BELOW_ANCHOR;
		}
		anchor.setLayout(layoutParams.place(anchor, x, y));
	}

	@Override
	public final void onReset() {
		// A reset rebuilds without collapsing the buttons into the menu button.
		rebuild(false);
	}

	static {
		Orientation orientation = Orientation.VERTICAL;
		ABOVE_ANCHOR = new ToolbarLayoutParams(orientation, -1.0F, 1.0F);
		BELOW_ANCHOR = new ToolbarLayoutParams(orientation, 1.0F, 1.0F);
	}
}
