/*
 * Base for editable elements placed on a page. Each keeps its position, size, rotation and scale
 * in one RectTransformPrimitive field, draws on an Android Canvas as background then foreground,
 * and exports to a PDF page, by default by rasterizing the background into an image. Changes made
 * through translate or setPageRect mark the transform dirty and call notifyChanged, which
 * invalidates the attached view and tells every registered Listener, such as an ObjectSelection
 * added by onSelected. getBounds and getScaledBounds share one static scratch rectangle, so each
 * result holds only until the next call to either.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import annotation.AnnotationBase;

import app.core.BitmapCanvas;
import app.core.Bounds;
import app.editor.model.EditorPage;
import app.editor.model.PageContainer;
import app.editor3.PageObjectLayer2;
import app.editor3.PageView;
import app.editor.selection.ObjectSelection;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import app.pdf.page.PdfRectangle;
import app.toolbar.FilteredApplier;
import app.toolbar.GroupProperty;
import app.util.data.Matrix2;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.util.Matrix;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import imf.file.ExportSettings;
import imf.file.ImfFile2;
import imf.primitive.Primitive;
import imf.primitive.RectTransformPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.Consumer;

public abstract class PageElement extends ImfObject
{
  /**
   * Holds the element's rectangle, rotation and scale; a new element creates and adds it, a loaded
   * one reads it back from the stored fields.
   */
  public final RectTransformPrimitive transform;

  /**
   * The container showing this element; when null, changes reach only the listeners.
   */
  public PageContainer view;
  /**
   * Kept in insertion order and free of duplicates, since addListener checks before adding.
   */
  public final LinkedList<Listener> listeners = new LinkedList<>();

  /**
   * Maps a stored character code to a line cap style.
   */
  public static final Map<Character,CGCapStyle> CAP_STYLES = Map.of(
      (char)0, CGCapStyle.ROUND,
      (char)1, CGCapStyle.SQUARE,
      (char)2, CGCapStyle.BUTT);

  public PageElement(final ImfFile2 file, final int type, final RectF bounds)
  {
    // The subclass's type number is passed on incremented by one.
    super(file, type + 1);

    transform = new RectTransformPrimitive(file, bounds);
    addField(transform);
  }

  public PageElement(ImfFile2 file, long objectNumber, Primitive[] fields)
  {
    super(file, objectNumber, fields);

    // Must match the order in which fields were added: the transform is added right after the
    // super call, before any field a subclass adds.
    transform = nextField();
  }

  public boolean onTouch(final EditorView view)
  {
    return false;
  }

  public ViewBehavior getViewBehavior()
  {
    return ViewBehavior.DIRECT;
  }

  /**
   * Divides out the scale, e.g. a height of 200 at scaleY 2 gives 100.
   */
  public final float getBaseHeight() { return transform.transform.getHeight()/transform.transform.scaleY; }

  public final float getBaseWidth() { return transform.transform.getWidth()/transform.transform.scaleX; }

  /**
   * One instance for all elements; whatever getBounds or getScaledBounds returned is overwritten
   * by the next call to either.
   */
  public static final RectF SCRATCH_RECT = new RectF();

  /**
   * Get page bounds in page coordinates. Modifiable.
   */
  public final RectF getBounds()
  {
    RectF r = SCRATCH_RECT;
    r.set(transform.transform.rect);
    return r;
  }

  /**
   * Get the bounds at the origin with the transform's scale removed. Modifiable.
   */
  public final RectF getScaledBounds()
  {
    RectF r = SCRATCH_RECT;
    r.left = 0;
    r.top = 0;
    Bounds transform = this.transform.transform;
    // For a width of 300 at scaleX 1.5 the right edge is 200.
    r.right = transform.getWidth()/transform.scaleX;
    r.bottom = transform.getHeight()/transform.scaleY;
    return r;
  }

  public void drawBackground(final Canvas canvas, float scaledWidth, float scaledHeight) {}

  public void drawForeground(final Canvas canvas, float scaledWidth, float scaledHeight) {}

  /** Draws the element: its background, then its foreground. */
  public final void draw(final Canvas canvas, float scaledWidth, float scaledHeight)
  {
    drawBackground(canvas, scaledWidth, scaledHeight);
    drawForeground(canvas, scaledWidth, scaledHeight);
  }

  /** Width without the transform's scale, in the units the element draws in. */
  public final float getWidth() { return transform.transform.getWidth()/transform.transform.scaleX; }

  /** Height without the transform's scale, in the units the element draws in. */
  public final float getHeight() { return transform.transform.getHeight()/transform.transform.scaleY; }

  /** The element has been selected: the selection follows its changes until it lets go. */
  public final void onSelected(ObjectSelection selection)
  {
    // addListener ignores a selection that is already registered, so selecting twice does not
    // double its notifications.
    addListener(selection);
  }

  public final Page findParentView(){
    PageContainer v = view;

    // Walks up the parent chain until it finds a Page. Returns null when there is no view or no
    // such ancestor.
    while(!(v instanceof Page) && v != null)
      v = v.getParent();
    return (Page)v;
  }

  /** Notify listeners of a change. */
  public final void notifyChanged()
  {
    if( view != null )
      view.invalidate();
    // The list only holds Listener instances, so every listener receives onChanged.
    forEachListener(Listener.class, l -> l.onChanged(PageElement.this));
  }

  /** Notify listeners of a resize. */
  public final void notifyResized()
  {
    if( view != null )
      view.invalidate();
    forEachListener(Listener.class, l -> l.onResized(PageElement.this));
  }

  /**
   * Calls consumer for each listener whose class is type or a subtype of it, e.g. passing
   * ObjectSelection.class reaches only selections.
   */
  public final <L extends Listener> void forEachListener(Class<L> type, Consumer<L> consumer)
  {
    // Iterate over a copy of the listeners.
    ArrayList<Listener> a = new ArrayList<>(listeners);
    // Working on the copy lets a consumer add or remove listeners without disturbing this loop.
    for( Listener l : a )
      if( type.isAssignableFrom(l.getClass()) )
        consumer.accept(type.cast(l));
  }

  public boolean containsPoint(float px, float py, float radius)
  {
    Bounds t = transform.transform;
    // The point goes through the bounds' rotatePoint before the box test.
    PointF p = t.rotatePoint(px, py);

    final RectF r = transform.transform.rect;
    final float x = p.x, y = p.y;
    // An empty or inverted rect never contains a point; otherwise the rect grown by radius on
    // every side is tested, inclusive at left and top and exclusive at right and bottom. E.g. a
    // rect from 0 to 10 with radius 2 accepts x from -2 up to, but not including, 12.
    return r.left < r.right && r.top < r.bottom &&
           x >= r.left - radius && x < r.right + radius && y >= r.top - radius && y < r.bottom + radius;
  }

  /** Set the page transform. */
  public final void setPageRect(Bounds transform)
  {
    Bounds current = this.transform.transform;
    // The new transform is copied in and marked dirty only if it differs, but listeners are
    // notified either way.
    if( !current.equals(transform) ){
      current.set(transform);
      this.transform.markDirty();
    }
    notifyChanged();
  }

  /** Rasterize the element's background and draw it into the PDF page as an image. */
  public void renderAsImage(PDDocument document, PDPage state, PdfRectangle box, PDPageContentStream writer) throws IOException
  {
    RectTransformPrimitive page = this.transform;
    RectF bounds = page.getRect();
    // Points (1/72 inch) to pixels.
    int pixelWidth = Math.round(bounds.width()/72.0f*ExportSettings.bitmapResolution.getSelectedValue());
    // A 72-point side gives exactly the export resolution in pixels.
    int pixelHeight = Math.round(bounds.height()/72.0f*ExportSettings.bitmapResolution.getSelectedValue());
    // The scale factors come from the rounded pixel sizes, so the drawing fills the bitmap
    // exactly; e.g. a 100-point width at 150 per inch gives 208 pixels and scaleX 2.08.
    float width = pixelWidth;
    float scaleX = width/bounds.width();
    float height = pixelHeight;
    float scaleY = height/bounds.height();
    // If either side rounds to zero pixels, nothing is written, and neither an empty bitmap nor
    // the image is created.
    if( pixelWidth > 0 && pixelHeight > 0 ){
      BitmapCanvas canvas = BitmapCanvas.create(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
      canvas.scale(scaleX, scaleY);
      // Moves the element's top left to the bitmap origin before the element's own transform is
      // applied.
      canvas.translate(-bounds.left, -bounds.top);
      page.transform.applyTo(canvas);
      // Only the background is rasterized; drawForeground is not called here.
      drawBackground(canvas, width, height);
      PDRectangle mediaBox = state.getMediaBox();
      // PDF y grows upward, so the image's lower edge is the media box height minus the element's
      // bottom, e.g. a page height of 792 with top 100 and height 50 gives y 642.
      writer.drawImage(LosslessFactory.createFromImage(document, canvas.bitmap), bounds.left,
          mediaBox.getHeight() - bounds.top - bounds.height(), bounds.width(), bounds.height());
    }
  }

  /** Apply the element's position, rotation and scale to the PDF content stream. */
  public final void applyTransform(PDPageContentStream writer, PDPage state) throws IOException
  {
    Matrix2 matrix = new Matrix2();
    PDRectangle mediaBox = state.getMediaBox();
    RectTransformPrimitive page = this.transform;
    // Moves the origin to the element's top left, flipping y by subtracting top from the media box
    // height.
    matrix.translate(page.getLeft(), mediaBox.getHeight() - page.getTop());
    if( page.transform.rotation != 0.0f ){
      Bounds transform = page.transform;
      float cx = transform.getWidth()/2.0f;
      // Negative because y is flipped. Bounds happens about the element's centre.
      float cy = -transform.getHeight()/2.0f;
      matrix.translate(cx, cy);
      // The angle is negated because the flipped y axis reverses the sense of rotation.
      matrix.rotate(-page.transform.rotation);
      matrix.translate(-cx, -cy);
    }
    Bounds transform = page.transform;
    // The scale is applied last with y negated, so content drawn downward in element units runs
    // down the PDF page.
    matrix.concatenate(new Matrix2(transform.scaleX, 0.0f, 0.0f, -transform.scaleY, 0.0f, 0.0f));
    writer.transform(new Matrix(matrix.createAffineTransform()));
  }

  public final void translate(float dx, float dy)
  {
    RectF r = transform.transform.rect;
    // Both edges move by the same amount, so the size is unchanged.
    r.set(r.left + dx, r.top + dy, r.right + dx, r.bottom + dy);
    transform.markDirty();
    notifyChanged();
  }

  public void accept(FilteredApplier applier)
  {
    applier.accept(new GroupProperty(this));
  }

  /**
   * Each call creates a new layer for the given page view.
   */
  public EditorPage createHandler(PageView pageView)
  {
    return new PageObjectLayer2(pageView, this);
  }

  /**
   * Delegates to renderContent; being non-final, it can be overridden to wrap that call.
   */
  public void render(PDDocument document, PDPage state, PdfRectangle box, PDPageContentStream writer) throws IOException
  {
    renderContent(document, state, box, writer);
  }

  /** Writes the element's own content; by default as a raster image. */
  public void renderContent(PDDocument document, PDPage state, PdfRectangle box, PDPageContentStream writer) throws IOException
  {
    renderAsImage(document, state, box, writer);
  }

  public final void addListener(final Listener listener)
  {
    // A listener already present, by equals, is not added again.
    if(listeners.contains(listener))
      return;

    listeners.add(listener);
  }

  public final void removeListener(final Listener listener)
  {
    // Removing a listener that is not registered does nothing.
    listeners.remove(listener);
  }

  /**
   * Every callback has an empty default, so implementers override only what they need; in this
   * class only onChanged and onResized are fired.
   */
  public interface Listener
  {
    default void onChanged(PageElement element) {}
    default void onRemoved(PageElement element) {}
    default void onAttached(PageElement element) {}
    default void onChildChanged(AnnotationBase child) {}
    default void onResized(PageElement bd) {}
  }
}
