/*
 * Group of page elements that is drawn and edited as one object. Building a group takes the union
 * of the members' rectangles as its bounds. It stores a count field and then one reference per
 * member, and shifts each member so its position is relative to the group's top-left corner.
 * Ungrouping reverses this: it applies the group's scale, offset and rotation to each member and
 * moves it back onto a page. Members point back to the group through their view field. Removing
 * one leaves a null entry, so indices stay aligned with the references.
 */
package app.document;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.Bounds;
import app.editor.model.EditorPage;
import app.editor.model.ObjectListener;
import app.editor.model.PageContainer;
import app.editor3.PageObjectView;
import app.editor3.PageView;
import app.toolbar.FilteredApplier;
import app.toolbar.UngroupProperty;

import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import editor.layers.LayerManager;

import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.RectTransformPrimitive;
import imf.primitive.ReferencePrimitive;

import imf.file.CopyContext;

public final class GroupNode extends PageNode implements PageContainer {

	/**
	 * The children objects. An entry is null once its object has been removed from the group.
	 */
	public final PageElement[] children;

	/**
	 * Stored references parallel to children: entry i refers to children[i] and is cleared when
	 * that child is removed.
	 */
	public final ReferencePrimitive[] childRefs;

	public GroupNode(ImfFile file, PageElement[] objects) {
		super(file, objects.length + 1, unionBounds(objects));

		this.children = objects;

		addField(new IntPrimitive(file, objects.length));

		childRefs = new ReferencePrimitive[objects.length];
		// The group's top-left corner is captured once so every member is shifted by the same
		// amount; with bounds starting at (40, 10), a member at (50, 30) ends up at (10, 20).
		RectF origin = new RectF(getBounds());

		int i = 0;
		for (PageElement o : objects) {
			ReferencePrimitive r = newReference(o);
			addField(r);
			childRefs[i++] = r;

			o.view = this;
			o.translate(-origin.left, -origin.top);
		}
	}

	/**
	 * objects[0] seeds the rectangle, so an empty array throws here.
	 */
	private static RectF unionBounds(PageElement[] objects) {
		RectF r = new RectF(objects[0].transform.getRect());
		for(int i = 1; i < objects.length; i++) r.union(objects[i].transform.getRect());
		return r;
	}

	@Override
	public final void accept(FilteredApplier f) {
		super.accept(f);
		f.accept(new UngroupProperty(this));
	}

	public final PageElement[] collectChildren(Page target) {
		for (PageElement o : children) {
			if (o == null) continue;

			// Each member is first scaled by the group's scale about the origin, then moved by the
			// group's top-left corner, then rotated about the group's center, which gives its page
			// position.
			RectTransformPrimitive p = transform;
			float scaleX = p.transform.scaleX;
			float scaleY = p.transform.scaleY;

			RectTransformPrimitive c = o.transform;
			c.transform.scale(scaleX, scaleY, 0f, 0f);
			c.transform.scaleX *= scaleX;
			c.transform.scaleY *= scaleY;

			c.markDirty();

			o.notifyChanged();

			o.translate(p.getLeft(), p.getTop());

			float rot = p.transform.rotation;
			float pX = p.transform.getCenterX();
			float pY = p.transform.getCenterY();
			c.transform.rotate(rot, pX, pY);

			c.markDirty();
			o.notifyChanged();
			target.addObject(o);
		}

		// Runs after all members are on the target page; the returned array still holds null
		// entries for members removed earlier.
		target.removeObject(this);
		return children;
	}

	public final void updateChildOffsets() {
		for (PageElement o : children) {
			if (o == null) continue;
			o.translate(-transform.getLeft(), -transform.getTop());
		}
	}

	@Override
	public final void drawBackground(Canvas c, float ppiX, float ppiY) {
		super.drawBackground(c, ppiX, ppiY); // Extension rendering

		for (PageElement o : children) {
			if (o == null) continue;

			RectTransformPrimitive trans = o.transform;
			Bounds b = trans.transform;
			RectF r = b.rect;

			c.save();
			c.translate(r.left, r.top);
			// Rotation is about the child's own center, and the ppi values are scaled by the
			// child's width and height over the base size before the child draws.
			c.rotate(b.getRotationDegrees(), b.getWidth() / 2, b.getHeight() / 2);
			c.scale(b.scaleX, b.scaleY);
			o.drawBackground(c, b.getWidth() * ppiX / getBaseWidth(), b.getHeight() * ppiY / getBaseHeight());
			c.restore();
		}
	}

	@Override
	public final ViewBehavior getViewBehavior() {
		ViewBehavior b = ViewBehavior.CACHED;

		for (PageElement o : children) {
			if (o == null) continue;

			ViewBehavior b2 = o.getViewBehavior();
			ViewBehavior[] order = ViewBehavior.ORDER;
			int newRank = 0;
			// A behavior's rank is its index within the first five entries of ORDER, or 5 if
			// absent; a child ranked 3 replaces a current behavior ranked 1.
			for (int k = 0; k < 5 && order[k] != b2; k++) newRank++;
			int currentRank = 0;
			for (int k = 0; k < 5 && order[k] != b; k++) currentRank++;
			// Keep the behavior that comes last in the ordering
			if (newRank > currentRank) b = o.getViewBehavior();
		}
		return b;
	}

	@Override
	public final EditorPage createHandler(PageView p) {
		return new PageObjectView(p, this);
	}

	@Override
	public final void draw(LayerManager m) {}

	@Override
	public final int getCount() {
		return children.length;
	}

	@Override
	public final PageElement getObject(int i) {
		return children[i];
	}

	@Override
	public final void addListener(ObjectListener o) {}

	@Override
	public final void removeListener(ObjectListener o) {}

	@Override
	public final void invalidate() {}

	@Override
	public final PageContainer getParent() {
		return view;
	}

	/**
	 * A match removes the member: its entry and reference are cleared and a resize is reported;
	 * returns false when o is not a member.
	 */
	@Override
	public final boolean contains(PageElement o) {
		for (int i = 0; i < children.length; i++) {
			if (children[i] != o) continue;

			children[i] = null;
			childRefs[i].setTarget(null);
			notifyResized();
			return true;
		}
		return false;
	}

	@Override
	public final String getTypeName() {
		return "Group";
	}

	@Override
	public final ImfObject createCopy(CopyContext context) {
		return new GroupNode(context.file, -1L, copyFields(context));
	}

	public GroupNode(ImfFile2 file, long offset, Primitive[] fields) {
		super(file, offset, fields);

		// Fields are read in the order the other constructor writes them: the count, then one
		// reference per member; an empty reference leaves a null entry.
		int childCount = ((IntPrimitive) nextField()).value;
		childRefs = new ReferencePrimitive[childCount];
		children = new PageElement[childCount];

		for(int i = 0; i < children.length; i++) {
			childRefs[i] = nextReferenceField();
			PageElement o = (PageElement) childRefs[i].getTarget();
			if(o == null) continue;
			children[i] = o;
			o.view = this;
		}
	}
}
