/*
 * Shows an ImfText page element, first by drawing the text object's background and later through a
 * TextInputView that ensureEditText creates once and installs as the wrapped child. The view
 * listens to its ImfText between setParent and reset. Text changes update the clip, then either
 * create the edit view or refresh the wrapped one.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.document.PageElement;
import com.lanlario.lanlario.editor.views.WrappedPageObjectView;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.imf.objects.text.TextInputView;
import transform.TransformParent;

@SuppressLint("ViewConstructor")
public final class TextPageObjectView extends WrappedPageObjectView implements TextEditHost, ImfText.TextObjectListener {
    public final ImfText imfText;
    public TextInputView editText;

    public TextPageObjectView(PageView parent, ImfText obj) {
        super(parent, obj);
        this.imfText = obj;
        setClipChildren(false);
        setClipToOutline(false);
    }

    @Override
    public final void onChanged(PageElement pageObject) {
        // Moves and scales of the text come as changes.
        updateFromPageObject();
        invalidate();
        TextInputView editText = this.editText;
        if (editText != null) {
            // Setting the same text again makes the edit view refresh after the change.
            editText.setTextSilently(editText.getText());
        }
    }

    @Override
    public final void reset() {
        super.reset();
        imfText.removeListener(this);
    }

    @Override
    public final void setParent(TransformParent parent) {
        super.setParent(parent);
        // Each attach registers this view with its ImfText, and reset unregisters it.
        imfText.addListener(this);
    }

    @Override
    public final void disableFocus() {
        View editText = this.editText;
        if (editText != null) {
            editText.setFocusable(false);
            this.editText.setFocusableInTouchMode(false);
        }
    }

    @Override
    public final void onTextObjectChanged(ImfTextObject textObject) {
        // A callback from another text object, or one arriving while nothing is wrapped,
        // unsubscribes that object instead of updating.
        if (textObject != imfText || wrapped == null) {
            textObject.removeListener(this);
        } else {
            updateClip();
            if (editText == null) {
                ensureEditText();
            } else {
                updateWrapped();
            }
        }
    }

    @Override
    public final void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // The background is drawn here only while no edit view exists.
        if (editText == null) {
            float w = getScaledWidth(), h = getScaledHeight();
            imfText.drawBackground(canvas, w, h);
        }
    }

    @Override
    public final TextInputView ensureEditText() {
        if (editText == null) {
            ImfText imf = this.imfText;
            TextInputView view = new TextInputView(this, imf);
            imf.applyAlignment(view);
            editText = view;
            setWrapped(view);
            invalidate();
        }
        // Focusability is restored on every call because disableFocus turns it off on the same
        // view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        return editText;
    }

    @Override
    public TextInputView getEditText() {
        return editText;
    }
    public ImfText getText() {
        // Requires ensureEditText to have run first, because getEditText returns null until then.
        return getEditText().imfText;
    }
}
