package com.lanlario.lanlario.imf.objects.text;

import android.graphics.RectF;
import android.text.SpannableStringBuilder;

import app.text.edit.SpannedTextData;

import imf.file.ImfFile;
import imf.file.ImfFile2;

import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

/**
 * Adds rebuild, which pairs a resize notice with an editor refresh for listeners, and the text with
 * its stored text data, which each subclass reads or adds as its first own field.
 */
public abstract class BaseImfText extends ImfText {
    public ReferencePrimitive textData;
    public SpannableStringBuilder text;

    public static final int DEFAULT_STATE = 0;

    /**
     * Notifies a resize and informs the listeners that this text has changed.
     */
    public final void rebuild() {
        // The resize is announced first, so listeners that reapply alignment and text see the new
        // size.
        notifyResized();
        forEachListener(TextObjectListener.class, textObjectListener -> textObjectListener.onEditorChanged(this));
    }

    /**
     * @param file The IMF file.
     * @param bounds The bounds.
     */
    public BaseImfText(ImfFile file, RectF bounds) {
        super(file, bounds);
    }

    public BaseImfText(ImfFile2 file, long position, Primitive[] fields) {
        super(file, position, fields);
    }

    @Override
    public SpannableStringBuilder getText() {
        return text;
    }

    @Override
    public SpannedTextData getTextData() {
        return ((SpannedTextData) textData.getTarget());
    }

    @Override
    public void syncFromEditor(TextInputView textObject) {
        if (textObject.imfText != this) return;
        // This is a copy, so later keystrokes in the view do not change the stored text until the
        // next sync.
        TextInputView.EditableText editable = new TextInputView.EditableText(textObject.getText());
        text = editable;
        SpannedTextData data;
        // SpannedTextData construction is serialized across all instances by the class lock.
        synchronized (SpannedTextData.class) {
            data = new SpannedTextData(this.file, editable);
        }
        textData.setTarget(data);
    }

    @Override
    public void loadTextData(SpannedTextData data) {
        // The new text and target are set before listeners rebind, so TextInputView.bindText reads
        // the new text.
        text = data.toSpannableString();
        textData.setTarget(data);
        notifyResized();
        forEachListener(TextObjectListener.class, l -> l.bindText(this));
    }
}
