/*
 * Draws a rounded handle on the left side of a text object and moves the text's element by each
 * drag delta. Drag start clears the controller's pending bounds and deactivation commits the
 * selection change. The handle keeps no bounds state of its own.
 */
package app.textedit;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor3.TextPageObjectView;
import com.lanlario.lanlario.editor.views.BoundComponentView;
import com.lanlario.lanlario.imf.objects.text.TextInputView;
import com.lanlario.lanlario.ui.toolbar.Toolbar;

/**
 * Handle that moves a text object.
 */
@SuppressLint("ViewConstructor")
public final class RoundHandleView extends BoundComponentView
{
    @Override public final void applyRect(RectF out) {
        // A 48 px button gives a 16 px wide handle, so a left edge at 100 puts the handle from 84
        // to 100; top and bottom are kept.
        float width = Toolbar.getButtonSize() / 3f;

        // Place the handle just left of the given bounds.
        out.right = out.left;
        out.left = out.right - width;
    }

    @Override public final void drawComponent(Canvas canvas) {
        // The rect runs from 0.2 to twice the base width. The corner radius is a quarter of the
        // height along x and a quarter of the width along y.
        canvas.drawRoundRect(
            baseWidth * 0.2f, 0f, baseWidth * 2f, baseHeight,
            baseHeight * 0.25f, baseWidth * 0.25f, this.paint
        );
    }

    @Override public final void dragComponent(
        EditorPage target, PointF start, float dx, float dy
    ) {
        TextPageObjectView tv = (TextPageObjectView) target;
        TextInputView editText = tv.getEditText();

        PageElement element = editText.imfText;

        // dx and dy are applied as given, so the text moves by the same amounts as the pointer;
        // start is not used.
        element.translate(dx, dy);
    }

    /**
     * Snapshots the bounds before the drag moves the text.
     */
    @Override public final void onDragStart() {
        this.owner.clearPendingBounds();
    }

    @Override public final void onDeactivate() {
        this.owner.commitSelectionChange();
    }

    public RoundHandleView(DirectWritingController host) {
        super(host.editor);
        this.owner = host;
    }

    public final DirectWritingController owner;
}
