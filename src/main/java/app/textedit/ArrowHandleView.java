/*
 * Draws a triangular handle at the bottom-right corner of a fixed-width text object and drags it
 * to change the text box's width. Each drag step rebuilds boxState from the element's bounds and
 * scales it horizontally. onDeactivate then hands the final box to the text object, re-sets the
 * content and commits through the owning DirectWritingController. toComponent decides which text
 * views get the handle, and it is also where textObject is stored for onDeactivate.
 */
package app.textedit;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.TextView;

import app.core.AppLog;
import app.core.Bounds;
import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor3.TextPageObjectView;
import app.text.edit.BoundsListener;
import com.lanlario.lanlario.editor.views.BoundComponentView;
import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.TextInputView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

import java.text.Bidi;

/**
 * Resize tool for text objects.
 */
@SuppressLint("ViewConstructor")
public final class ArrowHandleView extends BoundComponentView
{
    @Override public final void applyRect(RectF out) {
        if(this.getState() == State.Active) {
            EditorView view = this.editorView;

            // While a drag is active, the handle follows the working box mapped from page to view
            // coordinates; otherwise out keeps the bounds the caller passed in.
            out.set(view.getPageView().mapRectToView(view, this.boxState.rect));
        }

        // The handle is a square of side buttonSize / 1.5 centred on out's bottom-right corner.
        // With a 48 px button and a corner at (100, 200), the side is 32 and out becomes (84, 184,
        // 116, 216).
        float side = Toolbar.getButtonSize() / 1.5f;

        out.left = out.right - (side / 2f);
        out.top = out.bottom - (side / 2f);
        out.right = out.left + side;
        out.bottom = out.top + side;
    }

    @Override public final void drawComponent(Canvas canvas) {
        Path path = this.arrowPath;

        path.reset();
        // The triangle sits in the left half of the base size: it starts at mid-height on the left
        // edge, rises to the top centre, drops to the centre and closes.
        path.moveTo(0f, this.baseHeight / 2f);
        path.lineTo(baseWidth / 2f, 0f);
        path.lineTo(baseWidth / 2f, this.baseHeight / 2f);
        path.close();

        canvas.drawPath(path, this.paint);
    }

    @Override public final void dragComponent(
        EditorPage value, PointF p, float dx, float dy)
    {
        TextPageObjectView tv = (TextPageObjectView) value;
        TextInputView editText = tv.getEditText();

        PageElement t = editText.imfText;
        // The touch point first goes through rotatePoint of the element's bounds, and only its x
        // is used below.
        PointF pos = t.transform.transform.rotatePoint(p.x, p.y);
        Bounds elementBounds = t.transform.transform;

        // Each step starts again from the element's current bounds, so the scale is absolute and
        // does not build up across steps.
        this.boxState.set(elementBounds);

        // sx is the pointer's distance from the left edge divided by the current width. A left
        // edge of 100, a width of 200 and a pointer x of 400 give 1.5, so the box grows to 300
        // wide.
        float sx = (pos.x - this.boxState.rect.left) / this.boxState.getWidth();
        PointF origin = this.boxState.getTopLeft();

        // Scaling about the top-left corner with a y factor of 1 keeps the left edge and the
        // height fixed and moves only the right edge.
        this.boxState.scale(sx, 1f, origin.x, origin.y);
        this.updateBounds();
        this.editorView.refreshPages();
    }

    @Override public final void onDragStart() {
        // The box starts from the element's bounds, as in dragComponent: the handle stays in place
        // until the first drag step, and a lift with no drag step hands onDeactivate the same bounds.
        this.boxState.set(((TextPageObjectView) this.component).getEditText().imfText.transform.transform);
        this.updateBounds();
        this.owner.clearPendingBounds();
    }

    @Override public final EditorPage toComponent(TextPageObjectView value)
    {
        ImfText text = value.getText();
        EditorPage target = value;

        // With DIRECTION_DEFAULT_LEFT_TO_RIGHT, the base direction comes from the first strongly
        // directional character, and text with none, including empty text, counts as left to
        // right.
        Bidi bidi = new Bidi(text.getText().toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        ImfText.Direction globalDirection;

        if(bidi.baseIsLeftToRight()) globalDirection = ImfText.Direction.LEFT_TO_RIGHT;
        else globalDirection = ImfText.Direction.RIGHT_TO_LEFT;

        if(globalDirection == ImfText.Direction.RIGHT_TO_LEFT) {
            AppLog.logError(
                "ResizeHandle: Right-to-left text direction unsupported."
            );

            target = null;
        }
        else if(! value.getEditText().fixedWidth || text instanceof BoundsListener == false) {
            target = null;
        }
        else {
            // textObject is set only here, and onDeactivate relies on it.
            this.textObject = (BoundsListener) text;
        }

        return target;
    }

    @Override public final void onDeactivate() {
        BoundsListener object = this.textObject;
        RectF region = this.boxState.rect;

        // The box is handed over before the content is re-set, so the layout rebuild below runs
        // with the new bounds already in place.
        object.onBoundsChanged(region);

        TextInputView editText = ((TextPageObjectView) this.component).getEditText();
        // Setting the same content again makes the view rebuild its text layout.
        editText.setTextSilently(editText.getText());
        this.owner.commitSelectionChange();
    }

    public ArrowHandleView(DirectWritingController host) {
        super(host.editor);
        this.owner = host;

        // strokePaint is a separate Paint; the triangle itself is drawn with the inherited paint.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(EditorView.selectionFillColor);
    }

    public BoundsListener textObject;
    public final Path arrowPath = new Path();
    /**
     * Working copy of the text bounds. It is reset from the element at drag start and on each drag
     * step, and it is read by applyRect while active and by onDeactivate.
     */
    public final Bounds boxState = new Bounds();
    public final Paint strokePaint = new Paint();
    public final DirectWritingController owner;
}
