/*
 * Toolbar entry for a link on one page node; the shared LINK type is labelled Link and is enabled
 * only when exactly one element is selected.
 */
package app.toolbar;

import app.document.PageNode;

import com.lanlario.lanlario.R;

public final class LinkToolbarItem extends ToolbarEntry<PageNode> {
	public static final ToolbarEntry.ItemType<PageNode> LINK;

	public LinkToolbarItem(PageNode target) {
		super(LINK, target);
	}

	static {
		LINK = new ToolbarEntry.ItemType("Link", R.drawable.ic_link, new SingleElementPredicate(), new com.google.android.gms.auth.b_2());
	}
}
