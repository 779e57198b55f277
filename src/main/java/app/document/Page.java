/*
 * Models one page as a width, a height, an optional background and an ordered list of
 * PageElements. The list order is the stacking order: index 0 is drawn first and the highest index
 * is on top. Hit testing (objectAt, dispatchTap) therefore walks from the end of the list
 * downward. The background is stored as a persisted reference and mirrored in overlay for drawing.
 * A cached bitmap is redrawn only while the rendered flag is false, and every change to the list
 * clears that flag and notifies the registered ObjectListeners. writePdf and initPdfPage export
 * the page through pdfbox.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.ArraySet;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.CacheViewModel;
import app.background.PageBackground;
import app.cache.ResourceEntry;
import app.core.AppLog;
import app.core.BitmapCanvas;
import app.core.Bounds;
import app.core.CommonUtils;
import app.editor.model.ObjectListener;
import app.editor.model.PageContainer;
import app.editor.model.PageListener;
import app.export.CloseableScope;
import app.pdf.page.PdfRectangle;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDPageTree;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.util.Matrix;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.layers.LayerManager;

import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Page
        extends ImfObject
        implements PageContainer {
    static {
        Paint eraseTransparent = new Paint();
        eraseTransparent.setStyle(Paint.Style.FILL);
        int colour = Color.TRANSPARENT;
        eraseTransparent.setColor(colour);
    }

    @NonNull public final IntPrimitive width;
    @NonNull public final IntPrimitive height;
    /**
     * Persisted background reference; overlay holds its target, and setBackground updates both
     * together.
     */
    @NonNull public final ReferencePrimitive pageInfo;
    /**
     * Child order is z-order: rendering and PDF export go from index 0 upward, hit tests from the
     * top index down.
     */
    public final LinkedArrayNode objects;
    /**
     * A set, so registering the same listener twice still gives one notification per event.
     */
    public final ArraySet<ObjectListener> listeners;

    /**
     * Holds the last rendered canvas; renderBitmap treats an empty entry or a size mismatch as a
     * reason to build a new canvas.
     */
    public final ResourceEntry<BitmapCanvas> renderCache;
    /** Has page been drawn since last change? */
    public boolean rendered = false;
    @Nullable public PageBackground overlay;

    /**
     * Bitmap pixels per page unit, set whenever a new canvas is made; a 600-wide page rendered
     * 1200 pixels wide gives 2.0.
     */
    public float zoom;

    /**
     * After the base uid and refCount, adds four fields in a fixed order: width, height,
     * background reference, list root. The loading constructor reads them back in that order.
     */
    public Page(ImfFile file, int width, int height) {
        super(file, 4);

        this.renderCache = new ResourceEntry<>(CacheViewModel.cacheLimit);
        this.listeners = new ArraySet<>();

        this.width = new IntPrimitive(file, width);
        addField(this.width);

        this.height = new IntPrimitive(file, height);
        addField(this.height);

        this.pageInfo = newReference(null);
        addField(this.pageInfo);

        // A new page gets a fresh 32-slot list node, which becomes the target of the root
        // reference.
        ReferencePrimitive root = newReference(new LinkedArrayNode(file, 32));
        addField(root);

        this.overlay = (PageBackground) pageInfo.getTarget();
        this.objects = (LinkedArrayNode) root.getTarget();
    }

    /**
     * Rebuilds a page from already read primitives, taking the background and the object list from
     * the targets of the two references.
     */
    public Page(@NonNull ImfFile2 file, long offset, Primitive[] fields) {
        super(file, offset, fields);
        this.renderCache = new ResourceEntry<>(CacheViewModel.cacheLimit);
        this.listeners = new ArraySet<>();

        this.width = nextField();
        this.height = nextField();
        this.pageInfo = nextField();
        ReferencePrimitive root = nextField();
        this.overlay = (PageBackground) pageInfo.getTarget();
        this.objects = (LinkedArrayNode) root.getTarget();

        // size() is read again on each pass and i is decremented after a removal, so the entry
        // that shifts into the freed slot is still checked.
        for (int i = 0; i < objects.size(); i++) {
            PageElement element = (PageElement) objects.getChild(i);

            if (element == null) {
                AppLog.logError("Null object found in page object list. Removing.");
                objects.removeChildAt(i);
                i--;
                continue;
            }
            // Sets the element's view back-pointer to this page; sortByZOrder skips elements whose
            // view is not this page.
            element.view = this;
        }

    }

    @Override
    @Nullable
    public final PageElement getObject(int index) {
        // A null child is logged and returned as null but, unlike in the loading constructor, left
        // in the list.
        PageElement element = (PageElement) objects.getChild(index);
        if (element == null) {
            AppLog.logError("Null object found in page object list.");
            return null;
        }
        // Sets the back-pointer again on read, because setObjects places elements without setting
        // view.
        if (element.view != this) {
            element.view = this;
        }
        return element;
    }

    @Override
    public final int getCount() {
        return objects.size();
    }

    public final int indexOf(@NonNull PageElement object) {
        // The position is whatever the list's getChildCount returns for the element's uid value;
        // sortByZOrder uses it as the sort key.
        int id = object.uid.value;
        return objects.getChildCount(id);
    }

    /** Returns the topmost object whose bounds contain the given point, or null.
     */
    @Nullable
    public final PageElement objectAt(float x, float y) {
        // Walks from the highest index so the topmost element under the point wins. The point is
        // passed through rotatePoint before the rect test, so rotated elements are tested in their
        // own frame.
        for (int i = getCount() - 1; i >= 0; i--) {
            PageElement element = getObject(i);
            Bounds bounds = element.transform.transform;
            PointF point = bounds.rotatePoint(x, y);
            if (bounds.rect.contains(point.x, point.y)) {
                return element;
            }
        }
        return null;
    }

    public final void addObject(@NonNull PageElement element) {
        // The NonNull annotation is not enforced at run time, so a null is rejected here with a
        // log entry.
        if (element == null) {
            AppLog.logError("Attempting to add null object to page.");
            return;
        }
        objects.addChild(element);
        element.view = this;
        rendered = false;
        for (ObjectListener listener : listeners) {
            // The new element is last, so listeners receive size() - 1 as its index.
            listener.onObjectAdded(this, objects.size() - 1, element);
        }
    }

    @Override
    public final void draw(LayerManager listener) {
        // Registers the layer manager as an ObjectListener and draws nothing itself.
        listeners.add(listener);
    }

    @Override
    public final void addListener(ObjectListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(@NonNull ObjectListener listener) {
        listeners.remove(listener);
    }

    public final void insertObject(int index, @NonNull PageElement object) {
        if (object == null) {
            AppLog.logError("Attempting to add null object to page.");
            return;
        }
        // An index equal to the size is an append and goes through addObject. Any other index is
        // handed to setChild, and listeners receive that index.
        if (index == objects.size()) {
            addObject(object);
        } else {
            objects.setChild(index, object);
            object.view = this;
            rendered = false;
            for (ObjectListener iterator : listeners) {
                iterator.onObjectAdded(this, index, object);
            }
        }
    }

    /**
     * Offers the tap to each element under the point, from top to bottom. The first element whose
     * onTouch returns true consumes it, so elements below never see it. Null entries are skipped
     * with a warning, and false means no element took the tap.
     */
    public final boolean dispatchTap(@NonNull EditorView view, float x, float y) {
        LinkedArrayNode list = objects;
        for (int i = list.size() - 1; i >= 0; i--) {
            PageElement element = (PageElement) list.getChild(i);
            if (element == null) {
                AppLog.logWarning("Null object found in page object list.");
                continue;
            }

            Bounds bounds = element.transform.transform;
            PointF point = bounds.rotatePoint(x, y);
            if (!bounds.rect.contains(point.x, point.y)) {
                continue;
            }

            if (element.onTouch(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidate() {
        // Only marks the cache stale; the next renderBitmap call redraws it.
        rendered = false;
    }

    public final Bitmap renderBitmap(int width, int height) {
        ResourceEntry<BitmapCanvas> cache = renderCache;
        BitmapCanvas canvas = cache.get();
        // A new canvas is made when none is cached or the requested size differs. zoom is
        // recomputed only then, so reusing a canvas keeps the earlier scale.
        if (canvas == null || width != canvas.getWidth() || height != canvas.getHeight()) {
            this.zoom = width / (float)this.width.value;
            rendered = false;
            canvas = BitmapCanvas.create(width, height, Bitmap.Config.RGB_565);
            // The bitmap's byte size is the cache cost, and a TextDeselector is the eviction
            // callback.
            cache.put(canvas, canvas.bitmap.getAllocationByteCount(), new TextDeselector());
        }
        LinkedArrayNode objects = this.objects;
        int count = objects.size();
        // Redraws only when stale. The outer save and scale apply the zoom to everything drawn
        // until the restore at the end.
        if (!rendered) {
            canvas.bitmap.eraseColor(Color.TRANSPARENT);
            canvas.save();
            canvas.scale(this.zoom, this.zoom);
            PageBackground overlay = this.overlay;
            if (overlay != null) {
                // The background gets the canvas size in pixels and the page size in page units.
                overlay.drawContent(canvas, canvas.getWidth(), canvas.getHeight(), null, this.width.value, this.height.value);
            }
            for (int index = 0; index < count; index++) {
                PageElement element = (PageElement) objects.getChild(index);
                if (element == null) {
                    file.logInfo("Null reference found in render list: deleting reference.");
                    // The dead entry is removed. Decrementing both index and count keeps the
                    // shifted-down child from being skipped and ends the loop at the new size.
                    objects.removeChildAt(index);
                    index--;
                    count--;
                } else
                {
                    Bounds bounds = element.transform.transform;
                    // Each element draws inside its own save and restoreToCount, so its transform
                    // from applyTo does not carry over to the next element.
                    int saveCount = canvas.save();
                    bounds.applyTo(canvas);
                    // Sizes are passed in bitmap pixels: a 100-unit-wide element at zoom 2 is
                    // drawn 200 pixels wide.
                    element.draw(canvas, bounds.getWidth() * this.zoom, bounds.getHeight() * this.zoom);
                    canvas.restoreToCount(saveCount);
                }
            }
            rendered = true;
            canvas.restore();
        }
        return canvas.bitmap;
    }

    public final void writePdf(@NonNull PDDocument document, @NonNull PDPage pdfPage) {
        LinkedArrayNode objectList = objects;

        // Opens the stream in append mode with compression on and graphics state reset, so the
        // page's existing content is kept and drawn beneath.
        try (PDPageContentStream streamWriter = new PDPageContentStream(document, pdfPage, PDPageContentStream.AppendMode.APPEND, true, true)) {

            PDRectangle mediaBox = pdfPage.getMediaBox();
            int rotation = pdfPage.getRotation();

            // A rotation matrix is set up before any content is written. Rotation values other
            // than 0, 90, 180 and 270 are logged and drawn without rotation.
            switch (rotation) {
                case 0:
                    // Do nothing
                    break;
                case 90:
                    // Rotate 90 degrees
                    Matrix matrix90 = new Matrix();
                    matrix90.rotate(Math.toRadians(90.0));
                    matrix90.translate(0.0F, -mediaBox.getHeight());
                    streamWriter.transform(matrix90);
                    streamWriter.saveGraphicsState();
                    break;
                case 180:
                    // Rotate 180 degrees
                    Matrix matrix180 = new Matrix();
                    matrix180.rotate(Math.toRadians(-180.0));
                    matrix180.translate(-mediaBox.getWidth(), -mediaBox.getHeight());
                    streamWriter.transform(matrix180);
                    streamWriter.saveGraphicsState();
                    break;
                case 270:
                    // Rotate 270 degrees
                    Matrix matrix270 = new Matrix();
                    matrix270.rotate(Math.toRadians(-90.0));
                    matrix270.translate(-mediaBox.getHeight(), mediaBox.getWidth() - mediaBox.getHeight());
                    streamWriter.transform(matrix270);
                    streamWriter.saveGraphicsState();
                    break;
                default:
                    AppLog.logError("Invalid PDPage rotation: " + rotation);
                    break;
            }

            // The background is written before the elements so they appear over it.
            PageBackground background = overlay;
            if (background != null) {
                // Write background.
                background.writeContent(document, pdfPage, streamWriter, width.value, height.value);
            }

            int objectCount = objectList.size();

            // Elements are written in list order, bottom to top, each using the bounding box of
            // its rotated bounds.
            for(int i = 0; i < objectCount; ++i) {
                PageElement object = (PageElement) objectList.getChild(i);
                RectF bounds = object.transform.transform.getRotatedBounds();
                // y is measured from the opposite edge; e.g. media height 800, top 100 and height
                // 50 give y 650.
                PdfRectangle pdfRect = new PdfRectangle(bounds.left, mediaBox.getHeight() - bounds.top - bounds.height(),
                                                        bounds.width(), bounds.height());
                object.render(document, pdfPage, pdfRect, streamWriter);
            }

            streamWriter.close();
        }
        catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred when converting page to pdf.", e);
        }
    }

    /**
     * Uses the background's page layer when createPageLayer returns one. Otherwise it adds a bare
     * page with a media box at the page size, for example 595 by 842, to the root page tree.
     */
    public final void initPdfPage(CloseableScope scope) {
        PageBackground background = overlay;

        if ((background != null ? background.createPageLayer(scope) : null) == null) {
            PDRectangle mediaBox = new PDRectangle(0.0F, 0.0F, width.value, height.value);
            COSDictionary page = new COSDictionary();
            page.setItem(COSName.TYPE, COSName.PAGE);
            page.setItem(COSName.MEDIA_BOX, mediaBox);
            PDPageTree pageTree = scope.document.getDocumentCatalog().getPages();
            COSDictionary root = pageTree.getCOSObject();
            page.setItem(COSName.PARENT, root);
            ((COSArray) root.getDictionaryObject(COSName.KIDS)).add(page);

            // Walk up through the parent dictionaries, incrementing each one's count.
            do {
                // Parent is looked up with P as the fallback key. Starting from the new page, the
                // first step reaches the root and raises its Count by one, and the loop ends once
                // a dictionary has no parent.
                page = (COSDictionary) page.getDictionaryObject(COSName.PARENT, COSName.P);
                if (page != null) {
                    COSName countKey = COSName.COUNT;
                    page.setInt(countKey, page.getInt(countKey) + 1);
                }
            } while (page != null);
        }
    }

    /** A locked element stays on the page until it is unlocked. */
    public final boolean canDelete(@NonNull PageElement element) {
        return !(element instanceof LockNode);
    }

    /** Removes the element; the container's name for removeObject. */
    @Override
    public final boolean contains(PageElement element) {
        return removeObject(element);
    }

    public final boolean removeObject(@NonNull PageElement element0) {
        // On success the cache is marked stale and ObjectListeners are told first, then the
        // element's own PageElement.Listeners via RemoveObjectConsumer. A missing element is
        // logged, returns false and notifies no one.
        if (objects.removeChild(element0)) {
            rendered = false;
            for (ObjectListener iterator : listeners) {
                iterator.onObjectRemoved(element0);
            }
            element0.forEachListener(PageElement.Listener.class, new RemoveObjectConsumer(element0));
            return true;
        } else {
            AppLog.logError("Object to remove not found in page list.");
            return false;
        }
    }

    @Override
    public final PageContainer getParent() {
        return null;
    }

    /**
     * Returns (element, index) pairs, not bare elements, ordered bottom to top. Elements whose
     * view is not this page are logged and dropped. For example, elements at positions 5 and 2
     * come back as (b, 2), (a, 5).
     */
    public final ArrayList sortByZOrder(@NonNull ArrayList objects) {
        ArrayList list = new ArrayList(objects.size());

        for (PageElement element : (ArrayList<PageElement>) objects) {
            if (element.view != this) {
                AppLog.logError("Z-order sorting: PageObject does not belong to page.");
                continue;
            }
            Pair element2 = new Pair(element, indexOf(element));
            list.add(element2);
        }
        list.sort(Comparator.comparing(new SecondElementFunction()));
        return list;
    }

    /**
     * Updates the persisted reference and the cached overlay together. Only listeners that are
     * PageListeners are told.
     */
    public final void setBackground(@Nullable PageBackground page) {
        rendered = false;
        pageInfo.setTarget(page);
        overlay = page;
        for (ObjectListener object : listeners) {
            if (object instanceof PageListener) {
                ((PageListener) object).accept(this);
            }
        }
    }

    /**
     *
     * @param elements PageObject elements
     *                 Set the objects of the page.
     */
    public final void setObjects(@NonNull List elements) {
        // Makes the list match the given elements in order. Each position is compared by equals,
        // and only mismatches are replaced through setNode.
        rendered = false;

        int i = 0;
        LinkedArrayNode objects = this.objects;
        for (PageElement container : (List<PageElement>) elements) {
            // Iterate through list, replacing objects where discrepancies.
            PageElement previousElement = i < objects.size() ? (PageElement) objects.getChild(i) : null;
            if (previousElement == null || !previousElement.equals(container)) {
                objects.setNode(i, container);
            }
            i++;
        }

        // Remove any objects left at the end of the list.
        int oldLength = objects.size();
        // Each removal shifts the tail down, so index i is removed oldLength - i times; an old
        // length of 5 and 3 new elements removes index 3 twice.
        for (int removed = i; removed < oldLength; removed++) {
            objects.removeChildAt(i);
        }

        // Validate objects.
        ArrayList<Object> currentList = new ArrayList<>(objects.size());
        for (i = 0; i < objects.size(); i++) {
            PageElement containerx = (PageElement) objects.getChild(i);
            currentList.add(containerx);
        }

        // A mismatch after replacement is only logged; the list stays as it is.
        if (!CommonUtils.sameElements(currentList, (List) elements)) {
            AppLog.logError("Failed to replace objects.");
        }

        // Notify listeners that the objects were replaced.
        for (ObjectListener object : listeners) {
            // Listeners get a single onAttached for the whole page rather than per-object add or
            // remove events.
            object.onAttached(this);
        }
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "Page";
    }

    @Override
    public final ImfObject createCopy(@NonNull CopyContext copyContext) {
        // Builds the copy through the loading constructor with offset -1, so it starts detached.
        // copyFields gives it a new uid and a zero reference count.
        return new Page(copyContext.file, -1L, copyFields(copyContext));
    }
}
